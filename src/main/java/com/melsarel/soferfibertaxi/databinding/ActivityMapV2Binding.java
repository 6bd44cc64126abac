/*
 * Holds typed references to the views of the activity_map_v2 layout so callers can reach them
 * without repeated lookups. An instance comes either from inflate, which builds the layout and
 * hands its root to bind, or from calling bind on a view tree that is already inflated. bind looks
 * up each required id in a fixed order and stops at the first lookup that returns null, throwing a
 * NullPointerException that names that id. The root must be a RelativeLayout because bind casts
 * it, and that same object is stored twice: as the binding root and as viewMapParent.
 */
package com.melsarel.soferfibertaxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melsarel.soferfibertaxi.R;

import org.mapsforge.map.android.rotation.RotateView;

public final class ActivityMapV2Binding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; it is the same object as viewMapParent.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView GPSPrec;

  @NonNull
  public final TextView NETPrec;

  @NonNull
  public final Button SearchAddr;

  @NonNull
  public final TextView StatieText;

  @NonNull
  public final ImageButton alarma;

  @NonNull
  public final ImageButton bTaximetru;

  @NonNull
  public final TextView bulina;

  @NonNull
  public final Button buttonDezactivat;

  @NonNull
  public final Button buttonStatus;

  @NonNull
  public final ImageButton buttonmyMenu;

  @NonNull
  public final LinearLayout containerComenzi;

  @NonNull
  public final LinearLayout containerEvent;

  @NonNull
  public final ScrollView containerScroll;

  @NonNull
  public final ScrollView eventScroll;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView indicativ;

  @NonNull
  public final RelativeLayout layoutTopBar;

  @NonNull
  public final RelativeLayout mapParent;

  @NonNull
  public final RelativeLayout myBar;

  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final RelativeLayout relativeLayoutSOS;

  /**
   * Map rotation container from the mapsforge library, found by id like the other views.
   */
  @NonNull
  public final RotateView rotateView;

  /**
   * Not looked up by id: bind fills it with the root itself, so it and getRoot always refer to the
   * same view.
   */
  @NonNull
  public final RelativeLayout viewMapParent;

  /**
   * Private, so instances come only from bind; it stores the references without checking them and
   * relies on bind having already rejected nulls.
   */
  private ActivityMapV2Binding(@NonNull RelativeLayout rootView, @NonNull TextView GPSPrec,
      @NonNull TextView NETPrec, @NonNull Button SearchAddr, @NonNull TextView StatieText,
      @NonNull ImageButton alarma, @NonNull ImageButton bTaximetru, @NonNull TextView bulina,
      @NonNull Button buttonDezactivat, @NonNull Button buttonStatus,
      @NonNull ImageButton buttonmyMenu, @NonNull LinearLayout containerComenzi,
      @NonNull LinearLayout containerEvent, @NonNull ScrollView containerScroll,
      @NonNull ScrollView eventScroll, @NonNull ImageView imageView2, @NonNull TextView indicativ,
      @NonNull RelativeLayout layoutTopBar, @NonNull RelativeLayout mapParent,
      @NonNull RelativeLayout myBar, @NonNull RelativeLayout relativeLayout1,
      @NonNull RelativeLayout relativeLayoutSOS, @NonNull RotateView rotateView,
      @NonNull RelativeLayout viewMapParent) {
    this.rootView = rootView;
    this.GPSPrec = GPSPrec;
    this.NETPrec = NETPrec;
    this.SearchAddr = SearchAddr;
    this.StatieText = StatieText;
    this.alarma = alarma;
    this.bTaximetru = bTaximetru;
    this.bulina = bulina;
    this.buttonDezactivat = buttonDezactivat;
    this.buttonStatus = buttonStatus;
    this.buttonmyMenu = buttonmyMenu;
    this.containerComenzi = containerComenzi;
    this.containerEvent = containerEvent;
    this.containerScroll = containerScroll;
    this.eventScroll = eventScroll;
    this.imageView2 = imageView2;
    this.indicativ = indicativ;
    this.layoutTopBar = layoutTopBar;
    this.mapParent = mapParent;
    this.myBar = myBar;
    this.relativeLayout1 = relativeLayout1;
    this.relativeLayoutSOS = relativeLayoutSOS;
    this.rotateView = rotateView;
    this.viewMapParent = viewMapParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree: with no parent, the root's layout attributes are not turned into
   * LayoutParams and nothing is attached.
   */
  @NonNull
  public static ActivityMapV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent still supplies
    // LayoutParams but inflate returns the layout's own root rather than the parent; attaching is
    // then done as a separate step.
    View root = inflater.inflate(R.layout.activity_map_v2, parent, false);
    // If attachToParent is true while parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing view is reported only once the tree is already
    // in the parent.
    return bind(root);
  }

  /**
   * Works on any view tree with these ids, not only one made by inflate; findViewById searches the
   * root and its descendants. The checks run top to bottom, so if both NET_prec and bulina are
   * missing, only NET_prec is reported.
   */
  @NonNull
  public static ActivityMapV2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The return inside the block is reached only when all twenty-one lookups succeed; every break
    // falls through to the code after the block with id still holding the failed lookup.
    missingId: {
      id = R.id.GPS_prec;
      TextView GPSPrec = rootView.findViewById(id);
      if (GPSPrec == null) {
        break missingId;
      }

      id = R.id.NET_prec;
      TextView NETPrec = rootView.findViewById(id);
      if (NETPrec == null) {
        break missingId;
      }

      id = R.id.SearchAddr;
      Button SearchAddr = rootView.findViewById(id);
      if (SearchAddr == null) {
        break missingId;
      }

      id = R.id.Statie_Text;
      TextView StatieText = rootView.findViewById(id);
      if (StatieText == null) {
        break missingId;
      }

      id = R.id.alarma;
      ImageButton alarma = rootView.findViewById(id);
      if (alarma == null) {
        break missingId;
      }

      id = R.id.bTaximetru;
      ImageButton bTaximetru = rootView.findViewById(id);
      if (bTaximetru == null) {
        break missingId;
      }

      id = R.id.bulina;
      TextView bulina = rootView.findViewById(id);
      if (bulina == null) {
        break missingId;
      }

      id = R.id.buttonDezactivat;
      Button buttonDezactivat = rootView.findViewById(id);
      if (buttonDezactivat == null) {
        break missingId;
      }

      id = R.id.buttonStatus;
      Button buttonStatus = rootView.findViewById(id);
      if (buttonStatus == null) {
        break missingId;
      }

      id = R.id.buttonmyMenu;
      ImageButton buttonmyMenu = rootView.findViewById(id);
      if (buttonmyMenu == null) {
        break missingId;
      }

      id = R.id.containerComenzi;
      LinearLayout containerComenzi = rootView.findViewById(id);
      if (containerComenzi == null) {
        break missingId;
      }

      id = R.id.containerEvent;
      LinearLayout containerEvent = rootView.findViewById(id);
      if (containerEvent == null) {
        break missingId;
      }

      id = R.id.containerScroll;
      ScrollView containerScroll = rootView.findViewById(id);
      if (containerScroll == null) {
        break missingId;
      }

      id = R.id.eventScroll;
      ScrollView eventScroll = rootView.findViewById(id);
      if (eventScroll == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.indicativ;
      TextView indicativ = rootView.findViewById(id);
      if (indicativ == null) {
        break missingId;
      }

      id = R.id.layoutTopBar;
      RelativeLayout layoutTopBar = rootView.findViewById(id);
      if (layoutTopBar == null) {
        break missingId;
      }

      id = R.id.map_parent;
      RelativeLayout mapParent = rootView.findViewById(id);
      if (mapParent == null) {
        break missingId;
      }

      id = R.id.myBar;
      RelativeLayout myBar = rootView.findViewById(id);
      if (myBar == null) {
        break missingId;
      }

      id = R.id.relativeLayout1;
      RelativeLayout relativeLayout1 = rootView.findViewById(id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      id = R.id.relativeLayoutSOS;
      RelativeLayout relativeLayoutSOS = rootView.findViewById(id);
      if (relativeLayoutSOS == null) {
        break missingId;
      }

      id = R.id.rotateView;
      RotateView rotateView = rootView.findViewById(id);
      if (rotateView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout, before any binding object
      // is built.
      RelativeLayout viewMapParent = (RelativeLayout) rootView;

      return new ActivityMapV2Binding((RelativeLayout) rootView, GPSPrec, NETPrec, SearchAddr,
          StatieText, alarma, bTaximetru, bulina, buttonDezactivat, buttonStatus, buttonmyMenu,
          containerComenzi, containerEvent, containerScroll, eventScroll, imageView2, indicativ,
          layoutTopBar, mapParent, myBar, relativeLayout1, relativeLayoutSOS, rotateView,
          viewMapParent);
    }
    // Turns the numeric id into its full resource name for the message; this lookup throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means a caller never receives a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
