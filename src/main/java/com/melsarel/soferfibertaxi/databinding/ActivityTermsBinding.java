/*
 * Wraps the activity_terms layout, a RelativeLayout root, in a typed holder. It holds a TextView
 * TitluPagina, four Buttons, a LinearLayout layoutButoane, a WebView, a ScrollView, a nested
 * RelativeLayout relativeLayout1, and the root again as addBookmRl. A caller obtains it through
 * inflate or bind. Both paths reach bind, which looks up each required child in a fixed order and
 * either returns a fully filled holder or throws a NullPointerException naming the first absent
 * id.
 */
package com.melsarel.soferfibertaxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melsarel.soferfibertaxi.R;

public final class ActivityTermsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView TitluPagina;

  @NonNull
  public final RelativeLayout addBookmRl;

  @NonNull
  public final Button buttonAccepta;

  @NonNull
  public final Button buttonConditii;

  @NonNull
  public final Button buttonRefuza;

  @NonNull
  public final Button buttonTerms;

  @NonNull
  public final LinearLayout layoutButoane;

  @NonNull
  public final WebView myWebView;

  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final ScrollView scrollView1;

  /**
   * Private, so the only instances come from bind. rootView and addBookmRl are given the same
   * object.
   */
  private ActivityTermsBinding(@NonNull RelativeLayout rootView, @NonNull TextView TitluPagina,
      @NonNull RelativeLayout addBookmRl, @NonNull Button buttonAccepta,
      @NonNull Button buttonConditii, @NonNull Button buttonRefuza, @NonNull Button buttonTerms,
      @NonNull LinearLayout layoutButoane, @NonNull WebView myWebView,
      @NonNull RelativeLayout relativeLayout1, @NonNull ScrollView scrollView1) {
    this.rootView = rootView;
    this.TitluPagina = TitluPagina;
    this.addBookmRl = addBookmRl;
    this.buttonAccepta = buttonAccepta;
    this.buttonConditii = buttonConditii;
    this.buttonRefuza = buttonRefuza;
    this.buttonTerms = buttonTerms;
    this.layoutButoane = layoutButoane;
    this.myWebView = myWebView;
    this.relativeLayout1 = relativeLayout1;
    this.scrollView1 = scrollView1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches at this call, which keeps attaching and binding separate. The
    // parent, when present, only influences layout params.
    View root = inflater.inflate(R.layout.activity_terms, parent, false);
    // When attachToParent is true, parent must be non-null, and the view is added before bind
    // checks its children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTermsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before each lookup means a break leaves id pointing at the view that was
      // missing. For example, if buttonConditii and myWebView are both absent, the message names
      // buttonConditii, since it is searched first.
      id = R.id.TitluPagina;
      TextView TitluPagina = rootView.findViewById(id);
      if (TitluPagina == null) {
        break missingId;
      }

      // addBookmRl is the root itself, cast instead of searched, so it never causes a break. A
      // root of another class throws ClassCastException here, before any button lookup.
      RelativeLayout addBookmRl = (RelativeLayout) rootView;

      id = R.id.buttonAccepta;
      Button buttonAccepta = rootView.findViewById(id);
      if (buttonAccepta == null) {
        break missingId;
      }

      id = R.id.buttonConditii;
      Button buttonConditii = rootView.findViewById(id);
      if (buttonConditii == null) {
        break missingId;
      }

      id = R.id.buttonRefuza;
      Button buttonRefuza = rootView.findViewById(id);
      if (buttonRefuza == null) {
        break missingId;
      }

      id = R.id.buttonTerms;
      Button buttonTerms = rootView.findViewById(id);
      if (buttonTerms == null) {
        break missingId;
      }

      id = R.id.layoutButoane;
      LinearLayout layoutButoane = rootView.findViewById(id);
      if (layoutButoane == null) {
        break missingId;
      }

      // The WebView is located like any other child. findViewById searches the whole subtree under
      // rootView, so its depth in the layout does not matter.
      id = R.id.myWebView;
      WebView myWebView = rootView.findViewById(id);
      if (myWebView == null) {
        break missingId;
      }

      id = R.id.relativeLayout1;
      RelativeLayout relativeLayout1 = rootView.findViewById(id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      id = R.id.scrollView1;
      ScrollView scrollView1 = rootView.findViewById(id);
      if (scrollView1 == null) {
        break missingId;
      }

      // Every required child was found non-null; the root is cast once more for the rootView
      // field.
      return new ActivityTermsBinding((RelativeLayout) rootView, TitluPagina, addBookmRl,
          buttonAccepta, buttonConditii, buttonRefuza, buttonTerms, layoutButoane, myWebView,
          relativeLayout1, scrollView1);
    }
    // id still holds the last failed lookup, and getResourceName resolves it to a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
