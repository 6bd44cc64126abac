/*
 * Binds the show_waiting layout, a RelativeLayout root holding a TextView, a ProgressBar and a
 * nested RelativeLayout, each exposed as a final field. Both inflate overloads lead to bind. bind
 * resolves the three children in turn and either builds the object or throws NullPointerException
 * naming the first absent id.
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

public final class ShowWaitingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView StaticText1;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final RelativeLayout relativeLayoutCallTaxi;

  private ShowWaitingBinding(@NonNull RelativeLayout rootView, @NonNull TextView StaticText1,
      @NonNull ProgressBar progressBar1, @NonNull RelativeLayout relativeLayoutCallTaxi) {
    this.rootView = rootView;
    this.StaticText1 = StaticText1;
    this.progressBar1 = progressBar1;
    this.relativeLayoutCallTaxi = relativeLayoutCallTaxi;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowWaitingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowWaitingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching is requested, so bind receives the layout's root and
    // not parent.
    View root = inflater.inflate(R.layout.show_waiting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowWaitingBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Order matters only for error reporting: if both Static_Text1 and progressBar1 are missing,
      // the message names Static_Text1.
      id = R.id.Static_Text1;
      TextView StaticText1 = rootView.findViewById(id);
      if (StaticText1 == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      ProgressBar progressBar1 = rootView.findViewById(id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.relativeLayoutCallTaxi;
      RelativeLayout relativeLayoutCallTaxi = rootView.findViewById(id);
      if (relativeLayoutCallTaxi == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after all three
      // lookups have succeeded.
      return new ShowWaitingBinding((RelativeLayout) rootView, StaticText1, progressBar1,
          relativeLayoutCallTaxi);
    }
    // id holds the value last assigned before the break, so the name always matches the view that
    // was null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
