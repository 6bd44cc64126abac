/*
 * Binds the show_request layout and exposes eighteen child views, including five minute buttons
 * and several nested layouts, as public final fields. Use runs in one order: inflate creates the
 * tree detached, optionally adds it to a parent, then calls bind. bind checks every child for null
 * before the constructor runs, so callers can use each field without null checks. A layout missing
 * any of these ids makes bind throw instead of returning.
 */
package com.melsarel.soferfibertaxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melsarel.soferfibertaxi.R;

public final class ShowRequestBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound from the id Static_Text1; the underscore is dropped in the field name.
   */
  @NonNull
  public final TextView StaticText1;

  @NonNull
  public final TextView adresa;

  @NonNull
  public final LinearLayout alteMinute;

  @NonNull
  public final Button buttonRefuza;

  @NonNull
  public final TextView detalii;

  @NonNull
  public final RelativeLayout layoutTopBar;

  @NonNull
  public final RelativeLayout leftLayoutTop;

  @NonNull
  public final LinearLayout liniar1;

  /**
   * bind looks these buttons up in the order minute10, minute2, minute4, minute6, minute8. If
   * several are absent, the error names the earliest in that order, so minute10 is reported before
   * minute2.
   */
  @NonNull
  public final Button minute10;

  @NonNull
  public final Button minute2;

  @NonNull
  public final Button minute4;

  @NonNull
  public final Button minute6;

  @NonNull
  public final Button minute8;

  @NonNull
  public final TextView numeClient;

  @NonNull
  public final RelativeLayout relativeLayoutButtons;

  @NonNull
  public final RelativeLayout relativeLayoutCallTaxi;

  @NonNull
  public final RelativeLayout relativeLayoutComenziInAsteptare;

  @NonNull
  public final TextView textView3;

  /**
   * Stores the views unchanged and performs no checks of its own. It is reachable only through
   * bind.
   */
  private ShowRequestBinding(@NonNull RelativeLayout rootView, @NonNull TextView StaticText1,
      @NonNull TextView adresa, @NonNull LinearLayout alteMinute, @NonNull Button buttonRefuza,
      @NonNull TextView detalii, @NonNull RelativeLayout layoutTopBar,
      @NonNull RelativeLayout leftLayoutTop, @NonNull LinearLayout liniar1,
      @NonNull Button minute10, @NonNull Button minute2, @NonNull Button minute4,
      @NonNull Button minute6, @NonNull Button minute8, @NonNull TextView numeClient,
      @NonNull RelativeLayout relativeLayoutButtons,
      @NonNull RelativeLayout relativeLayoutCallTaxi,
      @NonNull RelativeLayout relativeLayoutComenziInAsteptare, @NonNull TextView textView3) {
    this.rootView = rootView;
    this.StaticText1 = StaticText1;
    this.adresa = adresa;
    this.alteMinute = alteMinute;
    this.buttonRefuza = buttonRefuza;
    this.detalii = detalii;
    this.layoutTopBar = layoutTopBar;
    this.leftLayoutTop = leftLayoutTop;
    this.liniar1 = liniar1;
    this.minute10 = minute10;
    this.minute2 = minute2;
    this.minute4 = minute4;
    this.minute6 = minute6;
    this.minute8 = minute8;
    this.numeClient = numeClient;
    this.relativeLayoutButtons = relativeLayoutButtons;
    this.relativeLayoutCallTaxi = relativeLayoutCallTaxi;
    this.relativeLayoutComenziInAsteptare = relativeLayoutComenziInAsteptare;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the result is detached, and the root's
   * parent-dependent layout_ attributes are not applied.
   */
  @NonNull
  public static ShowRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build LayoutParams from the
    // root's layout attributes, while attaching is left to the next step.
    View root = inflater.inflate(R.layout.show_request, parent, false);
    if (attachToParent) {
      // Adds the root at the end of parent's children; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowRequestBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out with its id.
    int id;
    // The labeled block is the single exit for every failure. Normal completion returns inside it,
    // so the code after the block runs only after a break.
    missingId: {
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

      id = R.id.alteMinute;
      LinearLayout alteMinute = rootView.findViewById(id);
      if (alteMinute == null) {
        break missingId;
      }

      id = R.id.buttonRefuza;
      Button buttonRefuza = rootView.findViewById(id);
      if (buttonRefuza == null) {
        break missingId;
      }

      id = R.id.detalii;
      TextView detalii = rootView.findViewById(id);
      if (detalii == null) {
        break missingId;
      }

      id = R.id.layoutTopBar;
      RelativeLayout layoutTopBar = rootView.findViewById(id);
      if (layoutTopBar == null) {
        break missingId;
      }

      id = R.id.leftLayoutTop;
      RelativeLayout leftLayoutTop = rootView.findViewById(id);
      if (leftLayoutTop == null) {
        break missingId;
      }

      id = R.id.liniar1;
      LinearLayout liniar1 = rootView.findViewById(id);
      if (liniar1 == null) {
        break missingId;
      }

      id = R.id.minute10;
      Button minute10 = rootView.findViewById(id);
      if (minute10 == null) {
        break missingId;
      }

      id = R.id.minute2;
      Button minute2 = rootView.findViewById(id);
      if (minute2 == null) {
        break missingId;
      }

      id = R.id.minute4;
      Button minute4 = rootView.findViewById(id);
      if (minute4 == null) {
        break missingId;
      }

      id = R.id.minute6;
      Button minute6 = rootView.findViewById(id);
      if (minute6 == null) {
        break missingId;
      }

      id = R.id.minute8;
      Button minute8 = rootView.findViewById(id);
      if (minute8 == null) {
        break missingId;
      }

      id = R.id.numeClient;
      TextView numeClient = rootView.findViewById(id);
      if (numeClient == null) {
        break missingId;
      }

      id = R.id.relativeLayoutButtons;
      RelativeLayout relativeLayoutButtons = rootView.findViewById(id);
      if (relativeLayoutButtons == null) {
        break missingId;
      }

      id = R.id.relativeLayoutCallTaxi;
      RelativeLayout relativeLayoutCallTaxi = rootView.findViewById(id);
      if (relativeLayoutCallTaxi == null) {
        break missingId;
      }

      id = R.id.relativeLayoutComenziInAsteptare;
      RelativeLayout relativeLayoutComenziInAsteptare = rootView.findViewById(id);
      if (relativeLayoutComenziInAsteptare == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      // Every local here has passed its null check. The root cast is the only step left that can
      // still fail, with ClassCastException for a root that is not a RelativeLayout.
      return new ShowRequestBinding((RelativeLayout) rootView, StaticText1, adresa, alteMinute,
          buttonRefuza, detalii, layoutTopBar, leftLayoutTop, liniar1, minute10, minute2, minute4,
          minute6, minute8, numeClient, relativeLayoutButtons, relativeLayoutCallTaxi,
          relativeLayoutComenziInAsteptare, textView3);
    }
    // getResourceName turns the stored id back into a name. For example, if everything is present
    // except textView3, all eighteen lookups run before the break, and the message names
    // textView3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
