/*
 * Gives typed access to the views of the dialog layout: two buttons, an EditText and a TextView.
 * Either inflate method builds the tree and passes it to bind. bind checks each id in order and
 * throws on the first one it cannot find, so a binding exists only when all four views are
 * present.
 */
package com.melsarel.soferfibertaxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melsarel.soferfibertaxi.R;

public final class DialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btncancel;

  @NonNull
  public final Button btntrimite;

  @NonNull
  public final EditText etsearch;

  @NonNull
  public final TextView tv;

  private DialogBinding(@NonNull RelativeLayout rootView, @NonNull Button btncancel,
      @NonNull Button btntrimite, @NonNull EditText etsearch, @NonNull TextView tv) {
    this.rootView = rootView;
    this.btncancel = btncancel;
    this.btntrimite = btntrimite;
    this.etsearch = etsearch;
    this.tv = tv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater always gets false; attaching is done by hand below. A true attachToParent
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it holds the id of the view that was not found.
    int id;
    missingId: {
      // Lookups go by id only, so any root that contains views with these four ids and is a
      // RelativeLayout passes, whichever layout it came from.
      id = R.id.btncancel;
      Button btncancel = rootView.findViewById(id);
      if (btncancel == null) {
        break missingId;
      }

      id = R.id.btntrimite;
      Button btntrimite = rootView.findViewById(id);
      if (btntrimite == null) {
        break missingId;
      }

      id = R.id.etsearch;
      EditText etsearch = rootView.findViewById(id);
      if (etsearch == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = rootView.findViewById(id);
      if (tv == null) {
        break missingId;
      }

      // If the root is not a RelativeLayout, this cast throws ClassCastException after all four
      // lookups have succeeded.
      return new DialogBinding((RelativeLayout) rootView, btncancel, btntrimite, etsearch, tv);
    }
    // getResourceName gives the package:id/name form, for example
    // com.melsarel.soferfibertaxi:id/etsearch, which becomes the end of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
