/*
 * Wraps one plati_row view tree and exposes five TextViews and the root through final fields. The
 * root is held twice: privately as rootView, returned by getRoot(), and publicly as layoutRow.
 * Both inflate overloads end in bind. bind resolves every child before the private constructor
 * stores it, so a returned object never holds a null view.
 */
package com.melsarel.soferfibertaxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melsarel.soferfibertaxi.R;

public final class PlatiRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView data;

  @NonNull
  public final TextView decontat;

  @NonNull
  public final RelativeLayout layoutRow;

  @NonNull
  public final TextView nume;

  @NonNull
  public final TextView street;

  @NonNull
  public final TextView total;

  private PlatiRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView data,
      @NonNull TextView decontat, @NonNull RelativeLayout layoutRow, @NonNull TextView nume,
      @NonNull TextView street, @NonNull TextView total) {
    this.rootView = rootView;
    this.data = data;
    this.decontat = decontat;
    this.layoutRow = layoutRow;
    this.nume = nume;
    this.street = street;
    this.total = total;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlatiRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated without attaching, so parent only supplies layout parameters. The root is
   * then added by hand when attachToParent is true, and in that case parent must be non-null or
   * addView throws NullPointerException.
   */
  @NonNull
  public static PlatiRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.plati_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlatiRowBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.data;
      TextView data = rootView.findViewById(id);
      if (data == null) {
        break missingId;
      }

      id = R.id.decontat;
      TextView decontat = rootView.findViewById(id);
      if (decontat == null) {
        break missingId;
      }

      // layoutRow needs no lookup because it is the root cast to RelativeLayout. So layoutRow and
      // getRoot() return the same object, and a root of any other type throws ClassCastException
      // here.
      RelativeLayout layoutRow = (RelativeLayout) rootView;

      id = R.id.nume;
      TextView nume = rootView.findViewById(id);
      if (nume == null) {
        break missingId;
      }

      id = R.id.street;
      TextView street = rootView.findViewById(id);
      if (street == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = rootView.findViewById(id);
      if (total == null) {
        break missingId;
      }

      return new PlatiRowBinding((RelativeLayout) rootView, data, decontat, layoutRow, nume, street,
          total);
    }
    // id still holds the identifier of the view that failed. For example, if data and decontat
    // resolve but nume does not, id is nume's, the message names nume, and street and total are
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
