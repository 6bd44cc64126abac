/*
 * Gives typed access to the closeBlocat button and the tv text view of the dialog_outofwork_window
 * layout. Either inflate method builds the tree and hands it to bind. bind checks both ids in
 * order and throws on the first one that is absent.
 */
package com.melsarel.soferfibertaxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melsarel.soferfibertaxi.R;

public final class DialogOutofworkWindowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button closeBlocat;

  @NonNull
  public final TextView tv;

  private DialogOutofworkWindowBinding(@NonNull RelativeLayout rootView,
      @NonNull Button closeBlocat, @NonNull TextView tv) {
    this.rootView = rootView;
    this.closeBlocat = closeBlocat;
    this.tv = tv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOutofworkWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, nothing is attached and the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOutofworkWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only supplies layout params. A true attachToParent
    // with a null parent fails at addView below.
    View root = inflater.inflate(R.layout.dialog_outofwork_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOutofworkWindowBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id of the view that was not
    // found.
    int id;
    missingId: {
      // The button id is closeBlocat, the same id the dialog_blocat_window binding looks up, so
      // ids alone do not tell the two layouts apart.
      id = R.id.closeBlocat;
      Button closeBlocat = rootView.findViewById(id);
      if (closeBlocat == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = rootView.findViewById(id);
      if (tv == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; any other root type throws ClassCastException here.
      return new DialogOutofworkWindowBinding((RelativeLayout) rootView, closeBlocat, tv);
    }
    // Example: with tv absent, the message ends with com.melsarel.soferfibertaxi:id/tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
