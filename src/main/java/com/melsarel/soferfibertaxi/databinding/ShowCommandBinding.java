/*
 * Binds the show_command layout, whose RelativeLayout root contains twenty-three required views,
 * including a mapsforge RotateView. Each view is exposed as a public final field for the calling
 * screen to use. Callers get an instance only from inflate or bind; inflate builds the view tree
 * and passes its root to bind. bind looks up every view by id in a fixed order and then hands them
 * with the cast root to the private constructor. If any view is absent, bind throws
 * NullPointerException naming it, and no partially filled binding is produced.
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

public final class ShowCommandBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot(). It is typed as RelativeLayout because bind casts the
   * root before construction.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout LayoutIndicativ;

  @NonNull
  public final RelativeLayout LayoutPayment;

  /**
   * Field names follow the view ids with underscores removed and the next letter capitalized, so
   * Static_Text1 becomes StaticText1, confirma_comanda becomes confirmaComanda and map_parent1
   * becomes mapParent1. Search the layout by id, not by field name.
   */
  @NonNull
  public final TextView StaticText1;

  @NonNull
  public final TextView adresa;

  @NonNull
  public final ImageView alarma;

  @NonNull
  public final ImageButton bTaximetru;

  @NonNull
  public final TextView bulina;

  @NonNull
  public final Button buttonInchideComanda;

  @NonNull
  public final Button buttonNavigatie;

  @NonNull
  public final Button buttonPaseaza;

  @NonNull
  public final Button buttonTrimiteMesaj;

  @NonNull
  public final Button confirmaComanda;

  @NonNull
  public final ScrollView containerAdrersa;

  @NonNull
  public final LinearLayout containerEvent;

  @NonNull
  public final ScrollView eventScroll;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView indicativ;

  @NonNull
  public final RelativeLayout layoutComandaAcceptata;

  @NonNull
  public final ImageView lupa;

  @NonNull
  public final RelativeLayout mapParent1;

  @NonNull
  public final TextView numeClient;

  /**
   * findViewById returns this view through a generic type parameter, so a view of another class
   * under the rotateView1 id fails with ClassCastException at its assignment in bind.
   */
  @NonNull
  public final RotateView rotateView1;

  @NonNull
  public final TextView textPayment;

  private ShowCommandBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout LayoutIndicativ, @NonNull RelativeLayout LayoutPayment,
      @NonNull TextView StaticText1, @NonNull TextView adresa, @NonNull ImageView alarma,
      @NonNull ImageButton bTaximetru, @NonNull TextView bulina,
      @NonNull Button buttonInchideComanda, @NonNull Button buttonNavigatie,
      @NonNull Button buttonPaseaza, @NonNull Button buttonTrimiteMesaj,
      @NonNull Button confirmaComanda, @NonNull ScrollView containerAdrersa,
      @NonNull LinearLayout containerEvent, @NonNull ScrollView eventScroll,
      @NonNull ImageView imageView2, @NonNull TextView indicativ,
      @NonNull RelativeLayout layoutComandaAcceptata, @NonNull ImageView lupa,
      @NonNull RelativeLayout mapParent1, @NonNull TextView numeClient,
      @NonNull RotateView rotateView1, @NonNull TextView textPayment) {
    this.rootView = rootView;
    this.LayoutIndicativ = LayoutIndicativ;
    this.LayoutPayment = LayoutPayment;
    this.StaticText1 = StaticText1;
    this.adresa = adresa;
    this.alarma = alarma;
    this.bTaximetru = bTaximetru;
    this.bulina = bulina;
    this.buttonInchideComanda = buttonInchideComanda;
    this.buttonNavigatie = buttonNavigatie;
    this.buttonPaseaza = buttonPaseaza;
    this.buttonTrimiteMesaj = buttonTrimiteMesaj;
    this.confirmaComanda = confirmaComanda;
    this.containerAdrersa = containerAdrersa;
    this.containerEvent = containerEvent;
    this.eventScroll = eventScroll;
    this.imageView2 = imageView2;
    this.indicativ = indicativ;
    this.layoutComandaAcceptata = layoutComandaAcceptata;
    this.lupa = lupa;
    this.mapParent1 = mapParent1;
    this.numeClient = numeClient;
    this.rotateView1 = rotateView1;
    this.textPayment = textPayment;
  }

  /**
   * Returns the view passed to bind, which after inflate is the freshly inflated layout root.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * A shortcut with no parent and no attaching. Without a parent, the root's layout_ attributes
   * are not turned into LayoutParams.
   */
  @NonNull
  public static ShowCommandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowCommandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so inflate returns the layout's own root rather than parent.
    // The parent is used only to build LayoutParams.
    View root = inflater.inflate(R.layout.show_command, parent, false);
    if (attachToParent) {
      // Requires a non-null parent; with parent null and attachToParent true, this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowCommandBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out with its id.
    int id;
    // Lookups run from LayoutIndicativ to textPayment, and each one assigns id before searching so
    // the failure path below can name the view.
    missingId: {
      id = R.id.LayoutIndicativ;
      RelativeLayout LayoutIndicativ = rootView.findViewById(id);
      if (LayoutIndicativ == null) {
        break missingId;
      }

      id = R.id.LayoutPayment;
      RelativeLayout LayoutPayment = rootView.findViewById(id);
      if (LayoutPayment == null) {
        break missingId;
      }

      id = R.id.Static_Text1;
      TextView StaticText1 = rootView.findViewById(id);
      if (StaticText1 == null) {
        break missingId;
      }

      id = R.id.adresa;
      TextView adresa = rootView.findViewById(id);
      if (adresa == null) {
        break missingId;
      }

      id = R.id.alarma;
      ImageView alarma = rootView.findViewById(id);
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

      id = R.id.buttonInchideComanda;
      Button buttonInchideComanda = rootView.findViewById(id);
      if (buttonInchideComanda == null) {
        break missingId;
      }

      id = R.id.buttonNavigatie;
      Button buttonNavigatie = rootView.findViewById(id);
      if (buttonNavigatie == null) {
        break missingId;
      }

      id = R.id.buttonPaseaza;
      Button buttonPaseaza = rootView.findViewById(id);
      if (buttonPaseaza == null) {
        break missingId;
      }

      id = R.id.buttonTrimiteMesaj;
      Button buttonTrimiteMesaj = rootView.findViewById(id);
      if (buttonTrimiteMesaj == null) {
        break missingId;
      }

      id = R.id.confirma_comanda;
      Button confirmaComanda = rootView.findViewById(id);
      if (confirmaComanda == null) {
        break missingId;
      }

      id = R.id.containerAdrersa;
      ScrollView containerAdrersa = rootView.findViewById(id);
      if (containerAdrersa == null) {
        break missingId;
      }

      id = R.id.containerEvent;
      LinearLayout containerEvent = rootView.findViewById(id);
      if (containerEvent == null) {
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

      id = R.id.layoutComandaAcceptata;
      RelativeLayout layoutComandaAcceptata = rootView.findViewById(id);
      if (layoutComandaAcceptata == null) {
        break missingId;
      }

      id = R.id.lupa;
      ImageView lupa = rootView.findViewById(id);
      if (lupa == null) {
        break missingId;
      }

      id = R.id.map_parent1;
      RelativeLayout mapParent1 = rootView.findViewById(id);
      if (mapParent1 == null) {
        break missingId;
      }

      id = R.id.numeClient;
      TextView numeClient = rootView.findViewById(id);
      if (numeClient == null) {
        break missingId;
      }

      id = R.id.rotateView1;
      RotateView rotateView1 = rootView.findViewById(id);
      if (rotateView1 == null) {
        break missingId;
      }

      id = R.id.textPayment;
      TextView textPayment = rootView.findViewById(id);
      if (textPayment == null) {
        break missingId;
      }

      // The root is cast rather than looked up. If the layout root is not a RelativeLayout, this
      // cast throws ClassCastException even though every child was found.
      return new ShowCommandBinding((RelativeLayout) rootView, LayoutIndicativ, LayoutPayment,
          StaticText1, adresa, alarma, bTaximetru, bulina, buttonInchideComanda, buttonNavigatie,
          buttonPaseaza, buttonTrimiteMesaj, confirmaComanda, containerAdrersa, containerEvent,
          eventScroll, imageView2, indicativ, layoutComandaAcceptata, lupa, mapParent1, numeClient,
          rotateView1, textPayment);
    }
    // Reached only through a break. For example, if the first eleven views exist but
    // confirma_comanda is missing, id equals its identifier, getResourceName returns its
    // package-qualified name, and the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of inflate and bind are not forced to handle a layout
    // that lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
