/*
 * Binds R.layout.mesaje_row, a RelativeLayout root holding two TextViews. bind takes the root
 * itself as layoutRow with no lookup, then requires mesaj and timestamp by id. It throws with the
 * resource name of the first one missing. Both inflate paths go through bind, and getRoot and
 * layoutRow return the same view.
 */
package com.melsarel.soferfibertaxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melsarel.soferfibertaxi.R;

public final class MesajeRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout layoutRow;

  @NonNull
  public final TextView mesaj;

  @NonNull
  public final TextView timestamp;

  private MesajeRowBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout layoutRow,
      @NonNull TextView mesaj, @NonNull TextView timestamp) {
    this.rootView = rootView;
    this.layoutRow = layoutRow;
    this.mesaj = mesaj;
    this.timestamp = timestamp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MesajeRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes yield no layout params until the caller adds
    // it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MesajeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mesaje_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MesajeRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Casts the root itself; a root that is not a RelativeLayout throws ClassCastException here,
      // before any id lookup.
      RelativeLayout layoutRow = (RelativeLayout) rootView;

      id = R.id.mesaj;
      TextView mesaj = rootView.findViewById(R.id.mesaj);
      if (mesaj == null) {
        break missingId;
      }

      // Reached only if mesaj was found; a missing timestamp leaves id at R.id.timestamp for the
      // message.
      id = R.id.timestamp;
      TextView timestamp = rootView.findViewById(R.id.timestamp);
      if (timestamp == null) {
        break missingId;
      }

      return new MesajeRowBinding((RelativeLayout) rootView, layoutRow, mesaj, timestamp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
