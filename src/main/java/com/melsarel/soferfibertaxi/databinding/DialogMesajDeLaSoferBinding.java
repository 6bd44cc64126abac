/*
 * Gives typed access to the views of the dialog_mesaj_de_la_sofer layout: three buttons, the
 * nested RelativeLayout r and the tv text view. Either inflate method builds the tree from that
 * layout and passes it to bind. bind finds each id in order, throws on the first absent one, and
 * otherwise hands all five views and the root to the private constructor.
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

public final class DialogMesajDeLaSoferBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btncancel;

  @NonNull
  public final Button btntrimite;

  @NonNull
  public final Button buttonAnuleazaComanda;

  /**
   * Found by id, unlike the root; findViewById also checks the root itself, so r is the root only
   * if the root carries the id r.
   */
  @NonNull
  public final RelativeLayout r;

  @NonNull
  public final TextView tv;

  private DialogMesajDeLaSoferBinding(@NonNull RelativeLayout rootView, @NonNull Button btncancel,
      @NonNull Button btntrimite, @NonNull Button buttonAnuleazaComanda, @NonNull RelativeLayout r,
      @NonNull TextView tv) {
    this.rootView = rootView;
    this.btncancel = btncancel;
    this.btntrimite = btntrimite;
    this.buttonAnuleazaComanda = buttonAnuleazaComanda;
    this.r = r;
    this.tv = tv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMesajDeLaSoferBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no attaching and no layout params for the root from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMesajDeLaSoferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; the parent only shapes layout params. With
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_mesaj_de_la_sofer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMesajDeLaSoferBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.btncancel;
      Button btncancel = rootView.findViewById(id);
      if (btncancel == null) {
        break missingId;
      }

      id = R.id.btntrimite;
      Button btntrimite = rootView.findViewById(id);
      if (btntrimite == null) {
        break missingId;
      }

      // The lookup order fixes which view is reported. If both buttonAnuleazaComanda and r are
      // absent, only buttonAnuleazaComanda is named.
      id = R.id.buttonAnuleazaComanda;
      Button buttonAnuleazaComanda = rootView.findViewById(id);
      if (buttonAnuleazaComanda == null) {
        break missingId;
      }

      id = R.id.r;
      RelativeLayout r = rootView.findViewById(id);
      if (r == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = rootView.findViewById(id);
      if (tv == null) {
        break missingId;
      }

      // If the root is not a RelativeLayout, this cast throws ClassCastException despite all five
      // lookups succeeding.
      return new DialogMesajDeLaSoferBinding((RelativeLayout) rootView, btncancel, btntrimite,
          buttonAnuleazaComanda, r, tv);
    }
    // getResourceName yields the package:id/name form, for example
    // com.melsarel.soferfibertaxi:id/r, which ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
