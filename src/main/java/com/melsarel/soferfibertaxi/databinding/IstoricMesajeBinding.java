/*
 * Binds R.layout.istoric_mesaje: a RelativeLayout root holding a TextView, a Button and a
 * ListView. bind finds these by id and hands them to the private constructor, and both inflate
 * overloads end in bind. A missing view stops the lookups and raises a NullPointerException
 * carrying its resource name, so any binding that is returned has every field set.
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

public final class IstoricMesajeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound from R.id.Static_Text1; the underscore is dropped from the id to form the field name.
   */
  @NonNull
  public final TextView StaticText1;

  @NonNull
  public final Button close;

  @NonNull
  public final ListView listMess;

  private IstoricMesajeBinding(@NonNull RelativeLayout rootView, @NonNull TextView StaticText1,
      @NonNull Button close, @NonNull ListView listMess) {
    this.rootView = rootView;
    this.StaticText1 = StaticText1;
    this.close = close;
    this.listMess = listMess;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IstoricMesajeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IstoricMesajeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params; attaching, if requested, happens through
    // addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.istoric_mesaje, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IstoricMesajeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run Static_Text1, close, listMess; if close is missing, id equals R.id.close at the
    // break and listMess is never searched.
    missingId: {
      id = R.id.Static_Text1;
      TextView StaticText1 = rootView.findViewById(R.id.Static_Text1);
      if (StaticText1 == null) {
        break missingId;
      }

      id = R.id.close;
      Button close = rootView.findViewById(R.id.close);
      if (close == null) {
        break missingId;
      }

      id = R.id.listMess;
      ListView listMess = rootView.findViewById(R.id.listMess);
      if (listMess == null) {
        break missingId;
      }

      // The root is cast only after the three children are found, so a wrong root type shows up as
      // ClassCastException, not as a missing id.
      return new IstoricMesajeBinding((RelativeLayout) rootView, StaticText1, close, listMess);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
