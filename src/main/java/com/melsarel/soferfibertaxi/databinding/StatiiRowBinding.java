/*
 * Binds one statii_row view tree, exposing three TextViews and the root itself as layoutRow.
 * Callers either inflate the row, with an optional parent for LayoutParams and attaching, or pass
 * an existing row view to bind. bind resolves the children in order and aliases the root instead
 * of searching for it. It then builds the object, or throws NullPointerException naming the first
 * missing id.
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

public final class StatiiRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dataComanda;

  /**
   * Not a separate child: bind sets it to the root itself, so it is the same object getRoot()
   * returns.
   */
  @NonNull
  public final RelativeLayout layoutRow;

  /**
   * Bound from the id masini_in_statie.
   */
  @NonNull
  public final TextView masiniInStatie;

  @NonNull
  public final TextView numeClient;

  private StatiiRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView dataComanda,
      @NonNull RelativeLayout layoutRow, @NonNull TextView masiniInStatie,
      @NonNull TextView numeClient) {
    this.rootView = rootView;
    this.dataComanda = dataComanda;
    this.layoutRow = layoutRow;
    this.masiniInStatie = masiniInStatie;
    this.numeClient = numeClient;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatiiRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatiiRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent, the inflated root receives LayoutParams built by parent, and addView
    // below then uses them.
    View root = inflater.inflate(R.layout.statii_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatiiRowBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.dataComanda;
      TextView dataComanda = rootView.findViewById(id);
      if (dataComanda == null) {
        break missingId;
      }

      // This step only casts, so it cannot break out and leaves id unchanged. A root of the wrong
      // type is reported by ClassCastException rather than by the missing-view message.
      RelativeLayout layoutRow = (RelativeLayout) rootView;

      id = R.id.masini_in_statie;
      TextView masiniInStatie = rootView.findViewById(id);
      if (masiniInStatie == null) {
        break missingId;
      }

      id = R.id.numeClient;
      TextView numeClient = rootView.findViewById(id);
      if (numeClient == null) {
        break missingId;
      }

      return new StatiiRowBinding((RelativeLayout) rootView, dataComanda, layoutRow, masiniInStatie,
          numeClient);
    }
    // Reached only after a break. For example, if dataComanda and masini_in_statie resolve but
    // numeClient does not, the message names numeClient.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
