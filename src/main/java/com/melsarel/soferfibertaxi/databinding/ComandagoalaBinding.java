/*
 * Wraps the comandagoala layout in a typed holder: a RelativeLayout root with TextViews bulina and
 * info, a plain View divider3, an ImageView tips, and the root itself again as comandaGoala.
 * Callers inflate it with or without a parent, or bind an existing view. bind searches for the
 * required children and builds the object only if all of them exist.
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

public final class ComandagoalaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView bulina;

  @NonNull
  public final RelativeLayout comandaGoala;

  @NonNull
  public final View divider3;

  @NonNull
  public final TextView info;

  @NonNull
  public final ImageView tips;

  /**
   * comandaGoala and rootView receive one and the same object, so either reference reaches the
   * root returned by getRoot().
   */
  private ComandagoalaBinding(@NonNull RelativeLayout rootView, @NonNull TextView bulina,
      @NonNull RelativeLayout comandaGoala, @NonNull View divider3, @NonNull TextView info,
      @NonNull ImageView tips) {
    this.rootView = rootView;
    this.bulina = bulina;
    this.comandaGoala = comandaGoala;
    this.divider3 = divider3;
    this.info = info;
    this.tips = tips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComandagoalaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComandagoalaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. Attachment follows separately below, and it
    // needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.comandagoala, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComandagoalaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bulina;
      TextView bulina = rootView.findViewById(id);
      if (bulina == null) {
        break missingId;
      }

      // The root is reused as comandaGoala without a lookup, so this step cannot break. It still
      // requires a RelativeLayout root, or the cast throws ClassCastException.
      RelativeLayout comandaGoala = (RelativeLayout) rootView;

      // divider3 is held as a plain View, so any view class with this id passes. Only its absence
      // causes a failure.
      id = R.id.divider3;
      View divider3 = rootView.findViewById(id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = rootView.findViewById(id);
      if (info == null) {
        break missingId;
      }

      id = R.id.tips;
      ImageView tips = rootView.findViewById(id);
      if (tips == null) {
        break missingId;
      }

      return new ComandagoalaBinding((RelativeLayout) rootView, bulina, comandaGoala, divider3,
          info, tips);
    }
    // After a break, id holds the first missing id in the order bulina, divider3, info, tips. Its
    // resource name becomes the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
