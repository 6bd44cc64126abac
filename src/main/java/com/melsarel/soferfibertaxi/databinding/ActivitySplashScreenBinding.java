/*
 * Wraps the activity_splash_screen layout, whose root is a FrameLayout, in a typed holder. It
 * exposes two LinearLayouts, an ImageView, and the root a second time as container. Both inflate
 * methods route to bind, which finds each required child by id and throws if any is absent.
 */
package com.melsarel.soferfibertaxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melsarel.soferfibertaxi.R;

public final class ActivitySplashScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout LinearLayout01;

  @NonNull
  public final LinearLayout MainLayout;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView imageView1;

  /**
   * container and rootView receive the same object from bind, so getRoot() and container are
   * interchangeable.
   */
  private ActivitySplashScreenBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout LinearLayout01, @NonNull LinearLayout MainLayout,
      @NonNull FrameLayout container, @NonNull ImageView imageView1) {
    this.rootView = rootView;
    this.LinearLayout01 = LinearLayout01;
    this.MainLayout = MainLayout;
    this.container = container;
    this.imageView1 = imageView1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to size layout params. Attaching is done separately below, and it
    // needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.activity_splash_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.LinearLayout01;
      LinearLayout LinearLayout01 = rootView.findViewById(id);
      if (LinearLayout01 == null) {
        break missingId;
      }

      id = R.id.MainLayout;
      LinearLayout MainLayout = rootView.findViewById(id);
      if (MainLayout == null) {
        break missingId;
      }

      // container is the root cast to FrameLayout rather than a searched child, so it has no null
      // check. A root of another class throws ClassCastException here. id still holds the
      // MainLayout id at this point, but no break can happen on this step.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.imageView1;
      ImageView imageView1 = rootView.findViewById(id);
      if (imageView1 == null) {
        break missingId;
      }

      return new ActivitySplashScreenBinding((FrameLayout) rootView, LinearLayout01, MainLayout,
          container, imageView1);
    }
    // id names the child whose lookup returned null. That child is LinearLayout01, MainLayout or
    // imageView1, whichever fails first in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
