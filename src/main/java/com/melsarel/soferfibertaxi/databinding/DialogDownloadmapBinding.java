/*
 * Gives typed access to two progress bars and a text view from the dialog_downloadmap layout. The
 * inflate methods build the tree and pass it to bind. bind checks primaryBar, secondaryBar and tv
 * in that order and builds the binding only when all three exist.
 */
package com.melsarel.soferfibertaxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melsarel.soferfibertaxi.R;

public final class DialogDownloadmapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar primaryBar;

  @NonNull
  public final ProgressBar secondaryBar;

  @NonNull
  public final TextView tv;

  private DialogDownloadmapBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar primaryBar, @NonNull ProgressBar secondaryBar, @NonNull TextView tv) {
    this.rootView = rootView;
    this.primaryBar = primaryBar;
    this.secondaryBar = secondaryBar;
    this.tv = tv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownloadmapBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDownloadmapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below rather than by the inflater, so a true flag requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.dialog_downloadmap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownloadmapBinding bind(@NonNull View rootView) {
    // Each lookup writes its id here first, so after a break the id of the absent view remains for
    // the message.
    int id;
    missingId: {
      id = R.id.primaryBar;
      ProgressBar primaryBar = rootView.findViewById(id);
      if (primaryBar == null) {
        break missingId;
      }

      id = R.id.secondaryBar;
      ProgressBar secondaryBar = rootView.findViewById(id);
      if (secondaryBar == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = rootView.findViewById(id);
      if (tv == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw ClassCastException after every
      // lookup has succeeded.
      return new DialogDownloadmapBinding((RelativeLayout) rootView, primaryBar, secondaryBar, tv);
    }
    // Only the first absent view is reported. If secondaryBar is missing, the text ends with
    // com.melsarel.soferfibertaxi:id/secondaryBar, whatever the state of tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
