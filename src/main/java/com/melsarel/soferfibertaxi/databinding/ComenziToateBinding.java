/*
 * Gives typed access to the views of the comenzi_toate layout: a text view, two buttons and
 * listView3. Either inflate method creates the tree and hands it to bind. bind checks that each
 * required id is present before building the binding, so every public field is non-null once
 * construction succeeds.
 */
package com.melsarel.soferfibertaxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melsarel.soferfibertaxi.R;

public final class ComenziToateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView StaticText1;

  @NonNull
  public final Button button1;

  @NonNull
  public final Button close;

  @NonNull
  public final ListView listView3;

  private ComenziToateBinding(@NonNull RelativeLayout rootView, @NonNull TextView StaticText1,
      @NonNull Button button1, @NonNull Button close, @NonNull ListView listView3) {
    this.rootView = rootView;
    this.StaticText1 = StaticText1;
    this.button1 = button1;
    this.close = close;
    this.listView3 = listView3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComenziToateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComenziToateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, and the parent is used only for layout
    // params. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.comenzi_toate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComenziToateBinding bind(@NonNull View rootView) {
    // Each lookup stores its id here first, so a break leaves the id of the missing view for the
    // error message.
    int id;
    missingId: {
      // The resource id is Static_Text1, while the field drops the underscore.
      id = R.id.Static_Text1;
      TextView StaticText1 = rootView.findViewById(id);
      if (StaticText1 == null) {
        break missingId;
      }

      id = R.id.button1;
      Button button1 = rootView.findViewById(id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.close;
      Button close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.listView3;
      ListView listView3 = rootView.findViewById(id);
      if (listView3 == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException even when all
      // four children were found.
      return new ComenziToateBinding((RelativeLayout) rootView, StaticText1, button1, close,
          listView3);
    }
    // getResourceName turns the id into its package:id/name form, for example
    // com.melsarel.soferfibertaxi:id/listView3, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
