/*
 * Binds the views of the activity_documente layout to typed public fields: buttons, containers,
 * and label, date and number views for a set of documents. Both inflate methods end in bind, and
 * bind can also be called on a root inflated elsewhere. bind finds each required id under the root
 * in a fixed order and builds the object only when every lookup succeeds; otherwise it throws,
 * naming the first missing id. Callers must hold no field until bind returns, since a failed bind
 * yields no object.
 */
package com.melsarel.soferfibertaxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melsarel.soferfibertaxi.R;

/**
 * The constructor is private and only bind calls it, so every one of the fields below is non-null
 * for any instance a caller holds.
 */
public final class ActivityDocumenteBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to RelativeLayout there; unlike the other fields it is not found
   * by id.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Comes from the resource id Static_Text1; the underscore is dropped in the field name, so
   * searches by field name miss the layout id.
   */
  @NonNull
  public final TextView StaticText1;

  @NonNull
  public final Button buttonRenunta;

  @NonNull
  public final Button buttonSalveaza;

  /**
   * Each container is looked up as a RelativeLayout; if the layout declares a different view type
   * under that id, the typed assignment in bind throws ClassCastException rather than returning
   * null.
   */
  @NonNull
  public final RelativeLayout containerAgreere;

  @NonNull
  public final RelativeLayout containerAsigBP;

  @NonNull
  public final RelativeLayout containerButoane;

  /**
   * The only ScrollView here; its lookup in bind is typed to match, so changing its type in the
   * layout needs this field changed too.
   */
  @NonNull
  public final ScrollView containerDocumente;

  @NonNull
  public final RelativeLayout containerITP;

  @NonNull
  public final RelativeLayout containerMetrologie;

  @NonNull
  public final RelativeLayout containerParola;

  @NonNull
  public final RelativeLayout containerRCA;

  @NonNull
  public final RelativeLayout containerROVIGNETA;

  @NonNull
  public final RelativeLayout containerTaxi;

  @NonNull
  public final RelativeLayout containerTransport;

  /**
   * The date fields are TextViews, except dataParola, which is an EditText; bind assigns each
   * lookup to that declared type.
   */
  @NonNull
  public final TextView dataAgreere;

  @NonNull
  public final TextView dataAsigBP;

  @NonNull
  public final TextView dataITP;

  @NonNull
  public final TextView dataMetrologie;

  /**
   * An EditText among TextView date fields, so callers can read typed input from it as well as set
   * its text.
   */
  @NonNull
  public final EditText dataParola;

  @NonNull
  public final TextView dataRCA;

  @NonNull
  public final TextView dataROVIGNETA;

  @NonNull
  public final TextView dataTaxi;

  @NonNull
  public final TextView dataTransport;

  /**
   * Label views are plain TextViews; labelParola and labelParola1 are two separate ids, each
   * required by bind.
   */
  @NonNull
  public final TextView labelAgreere;

  @NonNull
  public final TextView labelAsigBP;

  @NonNull
  public final TextView labelITP;

  @NonNull
  public final TextView labelMetrologie;

  @NonNull
  public final TextView labelParola;

  @NonNull
  public final TextView labelParola1;

  @NonNull
  public final TextView labelRCA;

  @NonNull
  public final TextView labelROVIGNETA;

  @NonNull
  public final TextView labelTaxi;

  @NonNull
  public final TextView labelTransport;

  /**
   * nrTaxi and nrTransport are EditText fields; bind fails with ClassCastException if the layout
   * gives those ids a type that is not an EditText.
   */
  @NonNull
  public final EditText nrTaxi;

  @NonNull
  public final EditText nrTransport;

  /**
   * Takes the views in the same order as bind finds them and stores each one unchanged; no lookups
   * or checks happen here, so it relies on bind having checked every argument.
   */
  private ActivityDocumenteBinding(@NonNull RelativeLayout rootView, @NonNull TextView StaticText1,
      @NonNull Button buttonRenunta, @NonNull Button buttonSalveaza,
      @NonNull RelativeLayout containerAgreere, @NonNull RelativeLayout containerAsigBP,
      @NonNull RelativeLayout containerButoane, @NonNull ScrollView containerDocumente,
      @NonNull RelativeLayout containerITP, @NonNull RelativeLayout containerMetrologie,
      @NonNull RelativeLayout containerParola, @NonNull RelativeLayout containerRCA,
      @NonNull RelativeLayout containerROVIGNETA, @NonNull RelativeLayout containerTaxi,
      @NonNull RelativeLayout containerTransport, @NonNull TextView dataAgreere,
      @NonNull TextView dataAsigBP, @NonNull TextView dataITP, @NonNull TextView dataMetrologie,
      @NonNull EditText dataParola, @NonNull TextView dataRCA, @NonNull TextView dataROVIGNETA,
      @NonNull TextView dataTaxi, @NonNull TextView dataTransport, @NonNull TextView labelAgreere,
      @NonNull TextView labelAsigBP, @NonNull TextView labelITP, @NonNull TextView labelMetrologie,
      @NonNull TextView labelParola, @NonNull TextView labelParola1, @NonNull TextView labelRCA,
      @NonNull TextView labelROVIGNETA, @NonNull TextView labelTaxi,
      @NonNull TextView labelTransport, @NonNull EditText nrTaxi,
      @NonNull EditText nrTransport) {
    this.rootView = rootView;
    this.StaticText1 = StaticText1;
    this.buttonRenunta = buttonRenunta;
    this.buttonSalveaza = buttonSalveaza;
    this.containerAgreere = containerAgreere;
    this.containerAsigBP = containerAsigBP;
    this.containerButoane = containerButoane;
    this.containerDocumente = containerDocumente;
    this.containerITP = containerITP;
    this.containerMetrologie = containerMetrologie;
    this.containerParola = containerParola;
    this.containerRCA = containerRCA;
    this.containerROVIGNETA = containerROVIGNETA;
    this.containerTaxi = containerTaxi;
    this.containerTransport = containerTransport;
    this.dataAgreere = dataAgreere;
    this.dataAsigBP = dataAsigBP;
    this.dataITP = dataITP;
    this.dataMetrologie = dataMetrologie;
    this.dataParola = dataParola;
    this.dataRCA = dataRCA;
    this.dataROVIGNETA = dataROVIGNETA;
    this.dataTaxi = dataTaxi;
    this.dataTransport = dataTransport;
    this.labelAgreere = labelAgreere;
    this.labelAsigBP = labelAsigBP;
    this.labelITP = labelITP;
    this.labelMetrologie = labelMetrologie;
    this.labelParola = labelParola;
    this.labelParola1 = labelParola1;
    this.labelRCA = labelRCA;
    this.labelROVIGNETA = labelROVIGNETA;
    this.labelTaxi = labelTaxi;
    this.labelTransport = labelTransport;
    this.nrTaxi = nrTaxi;
    this.nrTransport = nrTransport;
  }

  /**
   * Returns the same object bind received, typed as RelativeLayout to satisfy the ViewBinding
   * contract.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocumenteBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocumenteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // done by the next step, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_documente, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches the root and all its descendants. With two ids missing, say containerITP
   * and nrTaxi, only containerITP is reported, because it comes first in the sequence.
   */
  @NonNull
  public static ActivityDocumenteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Storing each id in the shared variable before its lookup lets the code after the block
      // report whichever lookup failed last.
      id = R.id.Static_Text1;
      TextView StaticText1 = rootView.findViewById(id);
      if (StaticText1 == null) {
        break missingId;
      }

      id = R.id.buttonRenunta;
      Button buttonRenunta = rootView.findViewById(id);
      if (buttonRenunta == null) {
        break missingId;
      }

      id = R.id.buttonSalveaza;
      Button buttonSalveaza = rootView.findViewById(id);
      if (buttonSalveaza == null) {
        break missingId;
      }

      id = R.id.containerAgreere;
      RelativeLayout containerAgreere = rootView.findViewById(id);
      if (containerAgreere == null) {
        break missingId;
      }

      id = R.id.containerAsigBP;
      RelativeLayout containerAsigBP = rootView.findViewById(id);
      if (containerAsigBP == null) {
        break missingId;
      }

      id = R.id.containerButoane;
      RelativeLayout containerButoane = rootView.findViewById(id);
      if (containerButoane == null) {
        break missingId;
      }

      // Typed as ScrollView; a view of another type under this id throws ClassCastException here
      // instead of reaching the missing-id path.
      id = R.id.containerDocumente;
      ScrollView containerDocumente = rootView.findViewById(id);
      if (containerDocumente == null) {
        break missingId;
      }

      id = R.id.containerITP;
      RelativeLayout containerITP = rootView.findViewById(id);
      if (containerITP == null) {
        break missingId;
      }

      id = R.id.containerMetrologie;
      RelativeLayout containerMetrologie = rootView.findViewById(id);
      if (containerMetrologie == null) {
        break missingId;
      }

      id = R.id.containerParola;
      RelativeLayout containerParola = rootView.findViewById(id);
      if (containerParola == null) {
        break missingId;
      }

      id = R.id.containerRCA;
      RelativeLayout containerRCA = rootView.findViewById(id);
      if (containerRCA == null) {
        break missingId;
      }

      id = R.id.containerROVIGNETA;
      RelativeLayout containerROVIGNETA = rootView.findViewById(id);
      if (containerROVIGNETA == null) {
        break missingId;
      }

      id = R.id.containerTaxi;
      RelativeLayout containerTaxi = rootView.findViewById(id);
      if (containerTaxi == null) {
        break missingId;
      }

      id = R.id.containerTransport;
      RelativeLayout containerTransport = rootView.findViewById(id);
      if (containerTransport == null) {
        break missingId;
      }

      id = R.id.dataAgreere;
      TextView dataAgreere = rootView.findViewById(id);
      if (dataAgreere == null) {
        break missingId;
      }

      id = R.id.dataAsigBP;
      TextView dataAsigBP = rootView.findViewById(id);
      if (dataAsigBP == null) {
        break missingId;
      }

      id = R.id.dataITP;
      TextView dataITP = rootView.findViewById(id);
      if (dataITP == null) {
        break missingId;
      }

      id = R.id.dataMetrologie;
      TextView dataMetrologie = rootView.findViewById(id);
      if (dataMetrologie == null) {
        break missingId;
      }

      // Looked up as an EditText, unlike the neighbouring date lookups, which are typed as
      // TextView.
      id = R.id.dataParola;
      EditText dataParola = rootView.findViewById(id);
      if (dataParola == null) {
        break missingId;
      }

      id = R.id.dataRCA;
      TextView dataRCA = rootView.findViewById(id);
      if (dataRCA == null) {
        break missingId;
      }

      id = R.id.dataROVIGNETA;
      TextView dataROVIGNETA = rootView.findViewById(id);
      if (dataROVIGNETA == null) {
        break missingId;
      }

      id = R.id.dataTaxi;
      TextView dataTaxi = rootView.findViewById(id);
      if (dataTaxi == null) {
        break missingId;
      }

      id = R.id.dataTransport;
      TextView dataTransport = rootView.findViewById(id);
      if (dataTransport == null) {
        break missingId;
      }

      id = R.id.labelAgreere;
      TextView labelAgreere = rootView.findViewById(id);
      if (labelAgreere == null) {
        break missingId;
      }

      id = R.id.labelAsigBP;
      TextView labelAsigBP = rootView.findViewById(id);
      if (labelAsigBP == null) {
        break missingId;
      }

      id = R.id.labelITP;
      TextView labelITP = rootView.findViewById(id);
      if (labelITP == null) {
        break missingId;
      }

      id = R.id.labelMetrologie;
      TextView labelMetrologie = rootView.findViewById(id);
      if (labelMetrologie == null) {
        break missingId;
      }

      id = R.id.labelParola;
      TextView labelParola = rootView.findViewById(id);
      if (labelParola == null) {
        break missingId;
      }

      id = R.id.labelParola1;
      TextView labelParola1 = rootView.findViewById(id);
      if (labelParola1 == null) {
        break missingId;
      }

      id = R.id.labelRCA;
      TextView labelRCA = rootView.findViewById(id);
      if (labelRCA == null) {
        break missingId;
      }

      id = R.id.labelROVIGNETA;
      TextView labelROVIGNETA = rootView.findViewById(id);
      if (labelROVIGNETA == null) {
        break missingId;
      }

      id = R.id.labelTaxi;
      TextView labelTaxi = rootView.findViewById(id);
      if (labelTaxi == null) {
        break missingId;
      }

      id = R.id.labelTransport;
      TextView labelTransport = rootView.findViewById(id);
      if (labelTransport == null) {
        break missingId;
      }

      // The number inputs come last, so their absence is reported only when every earlier id was
      // found.
      id = R.id.nrTaxi;
      EditText nrTaxi = rootView.findViewById(id);
      if (nrTaxi == null) {
        break missingId;
      }

      id = R.id.nrTransport;
      EditText nrTransport = rootView.findViewById(id);
      if (nrTransport == null) {
        break missingId;
      }

      // Reached only when all thirty-five lookups succeeded; the unchecked cast of rootView throws
      // ClassCastException if the root is not a RelativeLayout.
      return new ActivityDocumenteBinding((RelativeLayout) rootView, StaticText1, buttonRenunta,
          buttonSalveaza, containerAgreere, containerAsigBP, containerButoane, containerDocumente,
          containerITP, containerMetrologie, containerParola, containerRCA, containerROVIGNETA,
          containerTaxi, containerTransport, dataAgreere, dataAsigBP, dataITP, dataMetrologie,
          dataParola, dataRCA, dataROVIGNETA, dataTaxi, dataTransport, labelAgreere, labelAsigBP,
          labelITP, labelMetrologie, labelParola, labelParola1, labelRCA, labelROVIGNETA, labelTaxi,
          labelTransport, nrTaxi, nrTransport);
    }
    // Runs only after a break. getResourceName returns the "package:type/entry" form, so a missing
    // nrTransport gives a message ending in "id/nrTransport".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
