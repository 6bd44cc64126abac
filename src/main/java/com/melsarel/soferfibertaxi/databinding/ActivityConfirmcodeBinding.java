/*
 * Binds the views of the activity_confirmcode layout to typed public fields, so callers reach each
 * view without repeating lookups. Both inflate methods end in bind, and bind can also be called on
 * a root that was inflated elsewhere. bind looks up every required id under the root and builds
 * the object only when all are found; otherwise it throws, naming the first id it could not find.
 */
package com.melsarel.soferfibertaxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melsarel.soferfibertaxi.R;

/**
 * Instances come only from the private constructor, which only bind calls, so every field is
 * non-null once an object exists.
 */
public final class ActivityConfirmcodeBinding implements ViewBinding {
  /**
   * The view passed to bind, returned by getRoot; bind casts it to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout LinearLayout01;

  @NonNull
  public final LinearLayout MainLayout;

  /**
   * Not looked up by id: bind assigns the root itself here, so actRegister and getRoot() are the
   * same view.
   */
  @NonNull
  public final RelativeLayout actRegister;

  @NonNull
  public final Button buttonDone;

  @NonNull
  public final Button buttonInchide;

  @NonNull
  public final EditText editText1;

  @NonNull
  public final ScrollView registerForm;

  @NonNull
  public final LinearLayout registerForm1;

  @NonNull
  public final LinearLayout registerForm2;

  @NonNull
  public final RelativeLayout relativeRegister;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  private ActivityConfirmcodeBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout LinearLayout01, @NonNull LinearLayout MainLayout,
      @NonNull RelativeLayout actRegister, @NonNull Button buttonDone,
      @NonNull Button buttonInchide, @NonNull EditText editText1, @NonNull ScrollView registerForm,
      @NonNull LinearLayout registerForm1, @NonNull LinearLayout registerForm2,
      @NonNull RelativeLayout relativeRegister, @NonNull TextView textView2,
      @NonNull TextView textView3) {
    this.rootView = rootView;
    this.LinearLayout01 = LinearLayout01;
    this.MainLayout = MainLayout;
    this.actRegister = actRegister;
    this.buttonDone = buttonDone;
    this.buttonInchide = buttonInchide;
    this.editText1 = editText1;
    this.registerForm = registerForm;
    this.registerForm1 = registerForm1;
    this.registerForm2 = registerForm2;
    this.relativeRegister = relativeRegister;
    this.textView2 = textView2;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfirmcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfirmcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build layout params for the root; adding is
    // done by the next step, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_confirmcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches the root and its descendants. Lookups run in a fixed order, so when
   * several ids are missing only the first in that order is reported.
   */
  @NonNull
  public static ActivityConfirmcodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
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

      // The cast comes before the remaining lookups, so a root that is not a RelativeLayout throws
      // ClassCastException here even if every id exists.
      RelativeLayout actRegister = (RelativeLayout) rootView;

      id = R.id.buttonDone;
      Button buttonDone = rootView.findViewById(id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.buttonInchide;
      Button buttonInchide = rootView.findViewById(id);
      if (buttonInchide == null) {
        break missingId;
      }

      id = R.id.editText1;
      EditText editText1 = rootView.findViewById(id);
      if (editText1 == null) {
        break missingId;
      }

      id = R.id.register_form;
      ScrollView registerForm = rootView.findViewById(id);
      if (registerForm == null) {
        break missingId;
      }

      id = R.id.register_form1;
      LinearLayout registerForm1 = rootView.findViewById(id);
      if (registerForm1 == null) {
        break missingId;
      }

      id = R.id.register_form2;
      LinearLayout registerForm2 = rootView.findViewById(id);
      if (registerForm2 == null) {
        break missingId;
      }

      id = R.id.relative_register;
      RelativeLayout relativeRegister = rootView.findViewById(id);
      if (relativeRegister == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      return new ActivityConfirmcodeBinding((RelativeLayout) rootView, LinearLayout01, MainLayout,
          actRegister, buttonDone, buttonInchide, editText1, registerForm, registerForm1,
          registerForm2, relativeRegister, textView2, textView3);
    }
    // Reached only through a break. getResourceName returns the full "package:type/entry" name, so
    // a failed editText1 lookup gives a message ending in "id/editText1".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
