/*
 * Wraps the activity_request_canceled layout in a typed holder with its RelativeLayout root and
 * one TextView, Static_Text1. Both inflate methods end in bind, and bind is the only place an
 * instance is built, so the field is never null once an object exists.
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

public final class ActivityRequestCanceledBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView StaticText1;

  private ActivityRequestCanceledBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView StaticText1) {
    this.rootView = rootView;
    this.StaticText1 = StaticText1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRequestCanceledBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRequestCanceledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // forced off here and done below only when asked for. With attachToParent true, parent must
    // not be null.
    View root = inflater.inflate(R.layout.activity_request_canceled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRequestCanceledBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.Static_Text1;
      TextView StaticText1 = rootView.findViewById(id);
      if (StaticText1 == null) {
        break missingId;
      }

      return new ActivityRequestCanceledBinding((RelativeLayout) rootView, StaticText1);
    }
    // At this point id still holds the lookup that failed, so getResourceName puts that view's
    // full package:type/entry name into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
