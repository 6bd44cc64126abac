/*
 * Holds references to the views of the activity_plata_card layout. inflate requires a parent, adds
 * the layout's views directly into it, and then binds the parent itself, so getRoot returns the
 * caller's parent rather than a new view. bind checks nine ids in a fixed order and throws a
 * NullPointerException naming the first one it cannot find. The root is kept as a plain View with
 * no cast, so any view type can serve as the root.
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
import androidx.viewbinding.ViewBinding;

import com.melsarel.soferfibertaxi.R;

public final class ActivityPlataCardBinding implements ViewBinding {
  /**
   * The view bind was called on; after inflate this is the parent that was passed in.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout LinearLayout01;

  @NonNull
  public final LinearLayout MainLayout;

  @NonNull
  public final EditText codPlata;

  @NonNull
  public final Button generateButton;

  @NonNull
  public final Button inchideButton;

  @NonNull
  public final ScrollView loginForm;

  @NonNull
  public final RelativeLayout relativeRegister;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  private ActivityPlataCardBinding(@NonNull View rootView, @NonNull LinearLayout LinearLayout01,
      @NonNull LinearLayout MainLayout, @NonNull EditText codPlata, @NonNull Button generateButton,
      @NonNull Button inchideButton, @NonNull ScrollView loginForm,
      @NonNull RelativeLayout relativeRegister, @NonNull TextView textView7,
      @NonNull TextView textView8) {
    this.rootView = rootView;
    this.LinearLayout01 = LinearLayout01;
    this.MainLayout = MainLayout;
    this.codPlata = codPlata;
    this.generateButton = generateButton;
    this.inchideButton = inchideButton;
    this.loginForm = loginForm;
    this.relativeRegister = relativeRegister;
    this.textView7 = textView7;
    this.textView8 = textView8;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no detached variant and no attach flag: the two-argument LayoutInflater.inflate
   * attaches whenever the parent is non-null.
   */
  @NonNull
  public static ActivityPlataCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked by hand because @NonNull is not enforced at runtime; the message is just the
    // parameter name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The return value is ignored; the inflated views are now children of parent.
    inflater.inflate(R.layout.activity_plata_card, parent);
    // Binds the parent, so the lookups search everything under it, not only the views just added.
    return bind(parent);
  }

  /**
   * No cast is applied to rootView here, so unlike layouts bound through a RelativeLayout root,
   * any View is accepted.
   */
  @NonNull
  public static ActivityPlataCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Only a full run of nine successful lookups reaches the return; every break leaves id set to
    // the failed lookup.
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

      id = R.id.cod_plata;
      EditText codPlata = rootView.findViewById(id);
      if (codPlata == null) {
        break missingId;
      }

      id = R.id.generate_button;
      Button generateButton = rootView.findViewById(id);
      if (generateButton == null) {
        break missingId;
      }

      id = R.id.inchide_button;
      Button inchideButton = rootView.findViewById(id);
      if (inchideButton == null) {
        break missingId;
      }

      id = R.id.login_form;
      ScrollView loginForm = rootView.findViewById(id);
      if (loginForm == null) {
        break missingId;
      }

      id = R.id.relative_register;
      RelativeLayout relativeRegister = rootView.findViewById(id);
      if (relativeRegister == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = rootView.findViewById(id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = rootView.findViewById(id);
      if (textView8 == null) {
        break missingId;
      }

      return new ActivityPlataCardBinding(rootView, LinearLayout01, MainLayout, codPlata,
          generateButton, inchideButton, loginForm, relativeRegister, textView7, textView8);
    }
    // Resolves the failed id to its resource name; if the id is unknown to these resources, this
    // call throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
