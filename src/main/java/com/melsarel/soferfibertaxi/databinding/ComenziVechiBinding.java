/*
 * Gives typed access to the views of the comenzi_vechi layout: a text view, two buttons and
 * listView2. Either inflate method creates the tree from that layout and hands it to bind. bind
 * looks up each required id in order and builds the binding only when all are found, so the public
 * fields are never null after construction.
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

public final class ComenziVechiBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView StaticText1;

  @NonNull
  public final Button button1;

  @NonNull
  public final Button close;

  @NonNull
  public final ListView listView2;

  private ComenziVechiBinding(@NonNull RelativeLayout rootView, @NonNull TextView StaticText1,
      @NonNull Button button1, @NonNull Button close, @NonNull ListView listView2) {
    this.rootView = rootView;
    this.StaticText1 = StaticText1;
    this.button1 = button1;
    this.close = close;
    this.listView2 = listView2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComenziVechiBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is attached nowhere and receives no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComenziVechiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only shapes layout params. attachToParent true
    // therefore requires a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.comenzi_vechi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComenziVechiBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so on a break it still names the view that was not
    // found.
    int id;
    missingId: {
      // The id Static_Text1 maps to the field StaticText1, without the underscore.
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

      id = R.id.listView2;
      ListView listView2 = rootView.findViewById(id);
      if (listView2 == null) {
        break missingId;
      }

      // The root itself is cast to RelativeLayout, so a root of another type throws
      // ClassCastException here.
      return new ComenziVechiBinding((RelativeLayout) rootView, StaticText1, button1, close,
          listView2);
    }
    // Only the first absent view in check order is reported. If close is missing, the text ends
    // with com.melsarel.soferfibertaxi:id/close even when listView2 is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
