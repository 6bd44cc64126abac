/*
 * Gives typed access to the btncancel button and the tv text view of the dialog_cant_send layout.
 * Either inflate method creates the tree and hands it to bind. bind confirms that both ids exist
 * before building the binding.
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

public final class DialogCantSendBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btncancel;

  @NonNull
  public final TextView tv;

  private DialogCantSendBinding(@NonNull RelativeLayout rootView, @NonNull Button btncancel,
      @NonNull TextView tv) {
    this.rootView = rootView;
    this.btncancel = btncancel;
    this.tv = tv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCantSendBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCantSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. The parent only provides layout params, and a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_cant_send, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCantSendBinding bind(@NonNull View rootView) {
    // Holds whichever id is being looked up, so it names the missing view after a break.
    int id;
    missingId: {
      // The search goes by id alone, so a RelativeLayout root from another layout that has both
      // btncancel and tv would bind too.
      id = R.id.btncancel;
      Button btncancel = rootView.findViewById(id);
      if (btncancel == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = rootView.findViewById(id);
      if (tv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new DialogCantSendBinding((RelativeLayout) rootView, btncancel, tv);
    }
    // Example: with tv missing, the message ends with com.melsarel.soferfibertaxi:id/tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
