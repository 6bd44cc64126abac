/*
 * Binds the statii layout, whose RelativeLayout root contains a TextView, two Buttons and a
 * ListView. inflate creates the view tree and delegates to bind. bind looks up the four children
 * by id, then hands them with the cast root to the private constructor. If a child is not found,
 * bind throws NullPointerException naming the first such id.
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

public final class StatiiBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView StaticText1;

  @NonNull
  public final Button button1;

  @NonNull
  public final Button close;

  @NonNull
  public final ListView listView1;

  private StatiiBinding(@NonNull RelativeLayout rootView, @NonNull TextView StaticText1,
      @NonNull Button button1, @NonNull Button close, @NonNull ListView listView1) {
    this.rootView = rootView;
    this.StaticText1 = StaticText1;
    this.button1 = button1;
    this.close = close;
    this.listView1 = listView1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatiiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatiiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned tree is always this layout's root. The optional
    // addView below is the only way it joins parent.
    View root = inflater.inflate(R.layout.statii, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatiiBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out with its id.
    int id;
    missingId: {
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

      id = R.id.listView1;
      ListView listView1 = rootView.findViewById(id);
      if (listView1 == null) {
        break missingId;
      }

      // Casting the root here means a layout whose top element is not a RelativeLayout fails with
      // ClassCastException after all four lookups succeed.
      return new StatiiBinding((RelativeLayout) rootView, StaticText1, button1, close, listView1);
    }
    // For example, if Static_Text1 and button1 exist but close does not, id was last set to
    // close's identifier, so the message names close and listView1 is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
