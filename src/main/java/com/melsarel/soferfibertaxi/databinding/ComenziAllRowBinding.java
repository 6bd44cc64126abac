/*
 * Wraps the comenzi_all_row layout in a typed holder. It exposes a RelativeLayout root, three
 * TextViews (adresa, data, participanti), an ImageView imgBonus, and the root again as layoutRow.
 * Creation goes through bind, either directly or via inflate, and bind refuses to build a holder
 * unless every required child is found.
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

public final class ComenziAllRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView adresa;

  @NonNull
  public final TextView data;

  @NonNull
  public final ImageView imgBonus;

  @NonNull
  public final RelativeLayout layoutRow;

  @NonNull
  public final TextView participanti;

  /**
   * rootView and layoutRow are the same object, passed twice by bind.
   */
  private ComenziAllRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView adresa,
      @NonNull TextView data, @NonNull ImageView imgBonus, @NonNull RelativeLayout layoutRow,
      @NonNull TextView participanti) {
    this.rootView = rootView;
    this.adresa = adresa;
    this.data = data;
    this.imgBonus = imgBonus;
    this.layoutRow = layoutRow;
    this.participanti = participanti;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComenziAllRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComenziAllRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off here so attachment stays under the flag below. A null parent is allowed
    // only when attachToParent is false.
    View root = inflater.inflate(R.layout.comenzi_all_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComenziAllRowBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first, so if both data and participanti are missing, id ends at
    // data and only data is reported.
    missingId: {
      id = R.id.adresa;
      TextView adresa = rootView.findViewById(id);
      if (adresa == null) {
        break missingId;
      }

      id = R.id.data;
      TextView data = rootView.findViewById(id);
      if (data == null) {
        break missingId;
      }

      id = R.id.imgBonus;
      ImageView imgBonus = rootView.findViewById(id);
      if (imgBonus == null) {
        break missingId;
      }

      // layoutRow is the root cast to RelativeLayout, not a searched child, so it has no null
      // check. A root of another class fails here with ClassCastException.
      RelativeLayout layoutRow = (RelativeLayout) rootView;

      id = R.id.participanti;
      TextView participanti = rootView.findViewById(id);
      if (participanti == null) {
        break missingId;
      }

      // Runs only when adresa, data, imgBonus and participanti were all found.
      return new ComenziAllRowBinding((RelativeLayout) rootView, adresa, data, imgBonus, layoutRow,
          participanti);
    }
    // The failing id is converted to its resource name so the NullPointerException says which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
