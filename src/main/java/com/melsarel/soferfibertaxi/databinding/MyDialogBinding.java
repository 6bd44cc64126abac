/*
 * Binds R.layout.my_dialog, whose LinearLayout root holds a nested LinearLayout, two text views,
 * two buttons, a ProgressBar and a RatingBar. The inflate overloads inflate the layout and call
 * bind, which finds the seven views by id in field order. The first absent view ends the search
 * and is named in a NullPointerException; otherwise the private constructor stores all seven.
 * getRoot returns a LinearLayout, so changing the layout's root type means changing both the
 * rootView field type and the cast in bind.
 */
package com.melsarel.soferfibertaxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melsarel.soferfibertaxi.R;

public final class MyDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutMesaj;

  @NonNull
  public final TextView message;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only route in and every field is non-null and set once.
   */
  private MyDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutMesaj,
      @NonNull TextView message, @NonNull Button negativeButton, @NonNull Button positiveButton,
      @NonNull ProgressBar progress, @NonNull RatingBar ratingBar, @NonNull TextView title) {
    this.rootView = rootView;
    this.layoutMesaj = layoutMesaj;
    this.message = message;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.progress = progress;
    this.ratingBar = ratingBar;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets matching layout params, but attachToRoot stays false
    // so the returned view is the root that bind expects.
    View root = inflater.inflate(R.layout.my_dialog, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run layoutMesaj, message, negativeButton, positiveButton, progress, ratingBar,
    // title. For example, with no progress view, id is R.id.progress at the break and ratingBar
    // and title are never searched.
    missingId: {
      id = R.id.layoutMesaj;
      LinearLayout layoutMesaj = rootView.findViewById(R.id.layoutMesaj);
      if (layoutMesaj == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = rootView.findViewById(R.id.message);
      if (message == null) {
        break missingId;
      }

      id = R.id.negativeButton;
      Button negativeButton = rootView.findViewById(R.id.negativeButton);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      Button positiveButton = rootView.findViewById(R.id.positiveButton);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(R.id.progress);
      if (progress == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = rootView.findViewById(R.id.ratingBar);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the root is another type, even with
      // all seven children found.
      return new MyDialogBinding((LinearLayout) rootView, layoutMesaj, message, negativeButton,
          positiveButton, progress, ratingBar, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
