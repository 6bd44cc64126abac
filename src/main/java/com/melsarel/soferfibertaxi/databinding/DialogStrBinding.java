/*
 * Binds the views of R.layout.dialog_str to typed public fields so callers reach them without
 * repeated lookups. Both inflate overloads build the view tree and pass its root to bind. bind
 * looks up seventeen views by id under that root and throws on the first one it cannot find.
 * Otherwise it passes all seventeen, with the root, to the private constructor. The fields are
 * final and set once, so a binding always refers to the one tree it was built from, and getRoot
 * returns the top RelativeLayout of that tree.
 */
package com.melsarel.soferfibertaxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melsarel.soferfibertaxi.R;

public final class DialogStrBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot; bind fills it by
   * casting the view it is given.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by R.id.Principal; findViewById also matches the view it is called on, so this is the
   * root itself if the layout gives the root that id.
   */
  @NonNull
  public final RelativeLayout Principal;

  @NonNull
  public final AutoCompleteTextView autocompleteJudete;

  @NonNull
  public final AutoCompleteTextView autocompleteOrase;

  @NonNull
  public final Button btncancel;

  @NonNull
  public final Button btncard;

  @NonNull
  public final Button btntrimite;

  @NonNull
  public final Button buttonJudete;

  @NonNull
  public final Button buttonOrase;

  @NonNull
  public final LinearLayout contstr;

  @NonNull
  public final RelativeLayout judeteView;

  @NonNull
  public final EditText nrsearch;

  @NonNull
  public final RelativeLayout oraseView;

  @NonNull
  public final Button renuntaj;

  @NonNull
  public final Button renuntao;

  @NonNull
  public final EditText strsearch;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView6;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * each field is assigned once here and never changes.
   */
  private DialogStrBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout Principal,
      @NonNull AutoCompleteTextView autocompleteJudete,
      @NonNull AutoCompleteTextView autocompleteOrase, @NonNull Button btncancel,
      @NonNull Button btncard, @NonNull Button btntrimite, @NonNull Button buttonJudete,
      @NonNull Button buttonOrase, @NonNull LinearLayout contstr, @NonNull RelativeLayout judeteView,
      @NonNull EditText nrsearch, @NonNull RelativeLayout oraseView, @NonNull Button renuntaj,
      @NonNull Button renuntao, @NonNull EditText strsearch, @NonNull TextView textView2,
      @NonNull TextView textView6) {
    this.rootView = rootView;
    this.Principal = Principal;
    this.autocompleteJudete = autocompleteJudete;
    this.autocompleteOrase = autocompleteOrase;
    this.btncancel = btncancel;
    this.btncard = btncard;
    this.btntrimite = btntrimite;
    this.buttonJudete = buttonJudete;
    this.buttonOrase = buttonOrase;
    this.contstr = contstr;
    this.judeteView = judeteView;
    this.nrsearch = nrsearch;
    this.oraseView = oraseView;
    this.renuntaj = renuntaj;
    this.renuntao = renuntao;
    this.strsearch = strsearch;
    this.textView2 = textView2;
    this.textView6 = textView6;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStrBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is returned detached and its layout_ attributes
    // produce no layout params until the caller adds it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false so it returns the new root rather than the parent, which bind
    // needs; the parent is still passed so the root's layout_ attributes become layout params that
    // match it.
    View root = inflater.inflate(R.layout.dialog_str, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches only this layout's subtree, so views elsewhere under the parent with the same
    // ids are never picked up.
    return bind(root);
  }

  @NonNull
  public static DialogStrBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup so that, after a break, it still names the missing view;
    // lookups run in field order and stop at the first absent one. For example, if btntrimite is
    // absent but Principal through btncard are found, id holds R.id.btntrimite at the break and
    // the eleven later lookups never run.
    missingId: {
      id = R.id.Principal;
      RelativeLayout Principal = rootView.findViewById(R.id.Principal);
      if (Principal == null) {
        break missingId;
      }

      id = R.id.autocomplete_judete;
      AutoCompleteTextView autocompleteJudete = rootView.findViewById(R.id.autocomplete_judete);
      if (autocompleteJudete == null) {
        break missingId;
      }

      id = R.id.autocomplete_orase;
      AutoCompleteTextView autocompleteOrase = rootView.findViewById(R.id.autocomplete_orase);
      if (autocompleteOrase == null) {
        break missingId;
      }

      id = R.id.btncancel;
      Button btncancel = rootView.findViewById(R.id.btncancel);
      if (btncancel == null) {
        break missingId;
      }

      id = R.id.btncard;
      Button btncard = rootView.findViewById(R.id.btncard);
      if (btncard == null) {
        break missingId;
      }

      id = R.id.btntrimite;
      Button btntrimite = rootView.findViewById(R.id.btntrimite);
      if (btntrimite == null) {
        break missingId;
      }

      id = R.id.buttonJudete;
      Button buttonJudete = rootView.findViewById(R.id.buttonJudete);
      if (buttonJudete == null) {
        break missingId;
      }

      id = R.id.buttonOrase;
      Button buttonOrase = rootView.findViewById(R.id.buttonOrase);
      if (buttonOrase == null) {
        break missingId;
      }

      id = R.id.contstr;
      LinearLayout contstr = rootView.findViewById(R.id.contstr);
      if (contstr == null) {
        break missingId;
      }

      id = R.id.judeteView;
      RelativeLayout judeteView = rootView.findViewById(R.id.judeteView);
      if (judeteView == null) {
        break missingId;
      }

      id = R.id.nrsearch;
      EditText nrsearch = rootView.findViewById(R.id.nrsearch);
      if (nrsearch == null) {
        break missingId;
      }

      id = R.id.oraseView;
      RelativeLayout oraseView = rootView.findViewById(R.id.oraseView);
      if (oraseView == null) {
        break missingId;
      }

      id = R.id.renuntaj;
      Button renuntaj = rootView.findViewById(R.id.renuntaj);
      if (renuntaj == null) {
        break missingId;
      }

      id = R.id.renuntao;
      Button renuntao = rootView.findViewById(R.id.renuntao);
      if (renuntao == null) {
        break missingId;
      }

      id = R.id.strsearch;
      EditText strsearch = rootView.findViewById(R.id.strsearch);
      if (strsearch == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(R.id.textView2);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = rootView.findViewById(R.id.textView6);
      if (textView6 == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeed; the cast still throws ClassCastException
      // if the view passed to bind is not a RelativeLayout.
      return new DialogStrBinding((RelativeLayout) rootView, Principal, autocompleteJudete,
          autocompleteOrase, btncancel, btncard, btntrimite, buttonJudete, buttonOrase, contstr,
          judeteView, nrsearch, oraseView, renuntaj, renuntao, strsearch, textView2, textView6);
    }
    // Reached only through a break. getResourceName gives the full name, e.g.
    // "com.melsarel.soferfibertaxi:id/btncancel".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends in an exception rather than a null field, so any binding that is
    // returned has every field set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
