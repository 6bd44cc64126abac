/*
 * Wraps one list-row view so callers reach its child views through typed fields instead of
 * repeated lookups. Both inflate methods build the tree from R.layout.comenzi_row and pass it to
 * bind. bind finds each required child by id, fails at once if one is absent, and hands the views
 * to the private constructor. A binding keeps nothing but these view references, so it is only as
 * current as the tree it was built from.
 */
package com.melsarel.soferfibertaxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melsarel.soferfibertaxi.R;

public final class ComenziRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView Castigator;

  @NonNull
  public final TextView adresa;

  @NonNull
  public final RelativeLayout continut;

  @NonNull
  public final TextView dataComanda;

  @NonNull
  public final ImageView imgBonus;

  /**
   * This is always the root view itself, so it and getRoot() refer to the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout layoutRow;

  @NonNull
  public final TextView tu;

  private ComenziRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView Castigator,
      @NonNull TextView adresa, @NonNull RelativeLayout continut, @NonNull TextView dataComanda,
      @NonNull ImageView imgBonus, @NonNull RelativeLayout layoutRow, @NonNull TextView tu) {
    this.rootView = rootView;
    this.Castigator = Castigator;
    this.adresa = adresa;
    this.continut = continut;
    this.dataComanda = dataComanda;
    this.imgBonus = imgBonus;
    this.layoutRow = layoutRow;
    this.tu = tu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComenziRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater builds no layout params for the root and attaches it
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComenziRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the parent only supplies layout params.
    // Attaching is done by hand below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.comenzi_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComenziRowBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so after a break it names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.Castigator;
      TextView Castigator = rootView.findViewById(id);
      if (Castigator == null) {
        break missingId;
      }

      id = R.id.adresa;
      TextView adresa = rootView.findViewById(id);
      if (adresa == null) {
        break missingId;
      }

      id = R.id.continut;
      RelativeLayout continut = rootView.findViewById(id);
      if (continut == null) {
        break missingId;
      }

      id = R.id.dataComanda;
      TextView dataComanda = rootView.findViewById(id);
      if (dataComanda == null) {
        break missingId;
      }

      id = R.id.imgBonus;
      ImageView imgBonus = rootView.findViewById(id);
      if (imgBonus == null) {
        break missingId;
      }

      // The root is reused as layoutRow with no lookup. If the root is not a RelativeLayout, this
      // cast throws ClassCastException before tu is ever checked.
      RelativeLayout layoutRow = (RelativeLayout) rootView;

      id = R.id.tu;
      TextView tu = rootView.findViewById(id);
      if (tu == null) {
        break missingId;
      }

      return new ComenziRowBinding((RelativeLayout) rootView, Castigator, adresa, continut,
          dataComanda, imgBonus, layoutRow, tu);
    }
    // Only the first missing view in check order is reported. For example, if tu alone is absent,
    // getResourceName yields com.melsarel.soferfibertaxi:id/tu, and the message ends with that
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
