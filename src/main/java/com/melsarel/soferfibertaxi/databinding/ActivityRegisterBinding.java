/*
 * Holds references to the views of the activity_register layout. inflate requires a parent, adds
 * the layout's views into it, and binds the parent, so getRoot returns the caller's parent. bind
 * checks sixteen ids in a fixed order and throws a NullPointerException naming the first one it
 * cannot find. The root is stored as a plain View without a cast, so any view type can be bound.
 */
package com.melsarel.soferfibertaxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.melsarel.soferfibertaxi.R;

public final class ActivityRegisterBinding implements ViewBinding {
  /**
   * The view bind was given; after inflate this is the caller's parent, not a view created from
   * the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout Linear02;

  @NonNull
  public final LinearLayout LinearLayout01;

  @NonNull
  public final LinearLayout MainLayout;

  @NonNull
  public final Button buttonForgott;

  @NonNull
  public final Button buttonLogin;

  @NonNull
  public final Button buttonRegister;

  @NonNull
  public final Button buttonTrimite;

  @NonNull
  public final TextView legalInfo;

  @NonNull
  public final TextView legalInfo2;

  @NonNull
  public final LinearLayout loginStatus;

  @NonNull
  public final TextView loginStatusMessage;

  @NonNull
  public final EditText registerEmail;

  @NonNull
  public final EditText registerPassword;

  @NonNull
  public final EditText registerRepassword;

  @NonNull
  public final RelativeLayout relativeRegister;

  @NonNull
  public final TextView titleRegister;

  /**
   * Private, so instances come only from bind; it relies on bind having rejected every null
   * reference.
   */
  private ActivityRegisterBinding(@NonNull View rootView, @NonNull LinearLayout Linear02,
      @NonNull LinearLayout LinearLayout01, @NonNull LinearLayout MainLayout,
      @NonNull Button buttonForgott, @NonNull Button buttonLogin, @NonNull Button buttonRegister,
      @NonNull Button buttonTrimite, @NonNull TextView legalInfo, @NonNull TextView legalInfo2,
      @NonNull LinearLayout loginStatus, @NonNull TextView loginStatusMessage,
      @NonNull EditText registerEmail, @NonNull EditText registerPassword,
      @NonNull EditText registerRepassword, @NonNull RelativeLayout relativeRegister,
      @NonNull TextView titleRegister) {
    this.rootView = rootView;
    this.Linear02 = Linear02;
    this.LinearLayout01 = LinearLayout01;
    this.MainLayout = MainLayout;
    this.buttonForgott = buttonForgott;
    this.buttonLogin = buttonLogin;
    this.buttonRegister = buttonRegister;
    this.buttonTrimite = buttonTrimite;
    this.legalInfo = legalInfo;
    this.legalInfo2 = legalInfo2;
    this.loginStatus = loginStatus;
    this.loginStatusMessage = loginStatusMessage;
    this.registerEmail = registerEmail;
    this.registerPassword = registerPassword;
    this.registerRepassword = registerRepassword;
    this.relativeRegister = relativeRegister;
    this.titleRegister = titleRegister;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The only inflate variant; it always attaches, because the two-argument LayoutInflater.inflate
   * attaches whenever the parent is non-null.
   */
  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // An explicit check, since @NonNull is not enforced at runtime; the message is just the
    // parameter name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The return value is discarded; the inflated views are added as children of parent.
    inflater.inflate(R.layout.activity_register, parent);
    // Binds the parent, so the lookups cover everything under it, including any views it held
    // before.
    return bind(parent);
  }

  /**
   * Works on any tree containing these ids. Lookups run top to bottom, so if both button_login and
   * register_email are missing, only button_login is reported.
   */
  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Only when all sixteen lookups succeed is the return reached; any break leaves the block with
    // id set to the view that was not found.
    missingId: {
      id = R.id.Linear02;
      LinearLayout Linear02 = rootView.findViewById(id);
      if (Linear02 == null) {
        break missingId;
      }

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

      id = R.id.button_forgott;
      Button buttonForgott = rootView.findViewById(id);
      if (buttonForgott == null) {
        break missingId;
      }

      id = R.id.button_login;
      Button buttonLogin = rootView.findViewById(id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.button_register;
      Button buttonRegister = rootView.findViewById(id);
      if (buttonRegister == null) {
        break missingId;
      }

      id = R.id.button_trimite;
      Button buttonTrimite = rootView.findViewById(id);
      if (buttonTrimite == null) {
        break missingId;
      }

      id = R.id.legalInfo;
      TextView legalInfo = rootView.findViewById(id);
      if (legalInfo == null) {
        break missingId;
      }

      id = R.id.legalInfo2;
      TextView legalInfo2 = rootView.findViewById(id);
      if (legalInfo2 == null) {
        break missingId;
      }

      id = R.id.login_status;
      LinearLayout loginStatus = rootView.findViewById(id);
      if (loginStatus == null) {
        break missingId;
      }

      id = R.id.login_status_message;
      TextView loginStatusMessage = rootView.findViewById(id);
      if (loginStatusMessage == null) {
        break missingId;
      }

      id = R.id.register_email;
      EditText registerEmail = rootView.findViewById(id);
      if (registerEmail == null) {
        break missingId;
      }

      id = R.id.register_password;
      EditText registerPassword = rootView.findViewById(id);
      if (registerPassword == null) {
        break missingId;
      }

      id = R.id.register_repassword;
      EditText registerRepassword = rootView.findViewById(id);
      if (registerRepassword == null) {
        break missingId;
      }

      id = R.id.relative_register;
      RelativeLayout relativeRegister = rootView.findViewById(id);
      if (relativeRegister == null) {
        break missingId;
      }

      id = R.id.title_register;
      TextView titleRegister = rootView.findViewById(id);
      if (titleRegister == null) {
        break missingId;
      }

      // rootView is passed as is, with no cast, unlike the layouts whose root is typed as
      // RelativeLayout.
      return new ActivityRegisterBinding(rootView, Linear02, LinearLayout01, MainLayout,
          buttonForgott, buttonLogin, buttonRegister, buttonTrimite, legalInfo, legalInfo2,
          loginStatus, loginStatusMessage, registerEmail, registerPassword, registerRepassword,
          relativeRegister, titleRegister);
    }
    // Turns the numeric id into its full resource name; this call throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never holds a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
