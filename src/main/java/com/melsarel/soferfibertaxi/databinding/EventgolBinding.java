/*
 * Binds R.layout.eventgol, whose RelativeLayout root holds a divider view, a TextView and an
 * ImageView. inflate builds the tree and calls bind, which requires the three children by id and
 * throws on the first one that is absent. The root itself is never looked up, so comandaGoala and
 * getRoot return the same object.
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

public final class EventgolBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout comandaGoala;

  /**
   * Typed as plain View, so any view class with the id divider3 satisfies the lookup.
   */
  @NonNull
  public final View divider3;

  @NonNull
  public final TextView info;

  @NonNull
  public final ImageView tips;

  private EventgolBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout comandaGoala,
      @NonNull View divider3, @NonNull TextView info, @NonNull ImageView tips) {
    this.rootView = rootView;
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
  public static EventgolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventgolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the result is the layout's root; if attachToParent is
    // true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.eventgol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventgolBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root is taken as comandaGoala without a lookup, so it cannot fail on a missing id; if
      // the root is not a RelativeLayout, this cast throws ClassCastException instead.
      RelativeLayout comandaGoala = (RelativeLayout) rootView;

      id = R.id.divider3;
      View divider3 = rootView.findViewById(R.id.divider3);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = rootView.findViewById(R.id.info);
      if (info == null) {
        break missingId;
      }

      id = R.id.tips;
      ImageView tips = rootView.findViewById(R.id.tips);
      if (tips == null) {
        break missingId;
      }

      return new EventgolBinding((RelativeLayout) rootView, comandaGoala, divider3, info, tips);
    }
    // id holds the first missing child's id here, because each lookup sets it just before running.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
