/*
 * Gives typed access to the views of the dialog_blocat_window layout: three text views and the
 * closeBlocat button. Both inflate methods create the tree from that layout and hand it to bind.
 * bind looks up each id in order, stops at the first absent one and throws, and otherwise passes
 * all views to the private constructor.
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

public final class DialogBlocatWindowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView StaticText1;

  @NonNull
  public final Button closeBlocat;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView tv;

  private DialogBlocatWindowBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView StaticText1, @NonNull Button closeBlocat, @NonNull TextView textView3,
      @NonNull TextView tv) {
    this.rootView = rootView;
    this.StaticText1 = StaticText1;
    this.closeBlocat = closeBlocat;
    this.textView3 = textView3;
    this.tv = tv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBlocatWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no attaching and no layout params for the root from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBlocatWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent never reaches the inflater, so the parent serves only for layout params.
    // Attaching happens below, where a null parent with a true flag fails at addView.
    View root = inflater.inflate(R.layout.dialog_blocat_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBlocatWindowBinding bind(@NonNull View rootView) {
    // Set before every findViewById, so on a break it identifies the view that could not be found.
    int id;
    missingId: {
      // The id Static_Text1 backs the field StaticText1; the underscore is dropped in the field
      // name.
      id = R.id.Static_Text1;
      TextView StaticText1 = rootView.findViewById(id);
      if (StaticText1 == null) {
        break missingId;
      }

      id = R.id.closeBlocat;
      Button closeBlocat = rootView.findViewById(id);
      if (closeBlocat == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = rootView.findViewById(id);
      if (tv == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; any other root type throws ClassCastException here.
      return new DialogBlocatWindowBinding((RelativeLayout) rootView, StaticText1, closeBlocat,
          textView3, tv);
    }
    // Only the first missing view is named. If both textView3 and tv are absent, the message ends
    // with com.melsarel.soferfibertaxi:id/textView3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
