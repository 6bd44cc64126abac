/*
 * Holds typed references to thirteen views of R.layout.eveniment_trafic: five image buttons, one
 * button, a LinearLayout and six text views under a RelativeLayout root. Both inflate overloads
 * end in bind, which finds each view by id in field order. It then either builds the binding
 * through the private constructor or throws, naming the first id it could not find. Callers use
 * getRoot for the tree and the public final fields for its parts, which stay tied to that one
 * inflated tree.
 */
package com.melsarel.soferfibertaxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melsarel.soferfibertaxi.R;

public final class EvenimentTraficBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton aglomeratie;

  @NonNull
  public final ImageButton alteveniment;

  @NonNull
  public final Button button4;

  /**
   * Bound from R.id.container_poze; the underscore is dropped and the next letter capitalised, so
   * the layout id and the Java name differ.
   */
  @NonNull
  public final LinearLayout containerPoze;

  @NonNull
  public final ImageButton control;

  @NonNull
  public final ImageButton inchis;

  @NonNull
  public final ImageButton radar;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  /**
   * Arguments follow the field order; bind is the only caller and passes each lookup result as
   * found.
   */
  private EvenimentTraficBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton aglomeratie, @NonNull ImageButton alteveniment, @NonNull Button button4,
      @NonNull LinearLayout containerPoze, @NonNull ImageButton control,
      @NonNull ImageButton inchis, @NonNull ImageButton radar, @NonNull TextView textView,
      @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6,
      @NonNull TextView textView7, @NonNull TextView textView8) {
    this.rootView = rootView;
    this.aglomeratie = aglomeratie;
    this.alteveniment = alteveniment;
    this.button4 = button4;
    this.containerPoze = containerPoze;
    this.control = control;
    this.inchis = inchis;
    this.radar = radar;
    this.textView = textView;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EvenimentTraficBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and false: the root comes back detached
    // and without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EvenimentTraficBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the new root; attaching is done by hand below, so
    // bind always receives this layout's root rather than the parent.
    View root = inflater.inflate(R.layout.eveniment_trafic, parent, false);
    // If attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvenimentTraficBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On any null lookup the block is left with id still holding that view's id. For example, a
    // missing control leaves id at R.id.control after aglomeratie, alteveniment, button4 and
    // container_poze were found, and the remaining lookups are skipped.
    missingId: {
      id = R.id.aglomeratie;
      ImageButton aglomeratie = rootView.findViewById(R.id.aglomeratie);
      if (aglomeratie == null) {
        break missingId;
      }

      id = R.id.alteveniment;
      ImageButton alteveniment = rootView.findViewById(R.id.alteveniment);
      if (alteveniment == null) {
        break missingId;
      }

      id = R.id.button4;
      Button button4 = rootView.findViewById(R.id.button4);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.container_poze;
      LinearLayout containerPoze = rootView.findViewById(R.id.container_poze);
      if (containerPoze == null) {
        break missingId;
      }

      id = R.id.control;
      ImageButton control = rootView.findViewById(R.id.control);
      if (control == null) {
        break missingId;
      }

      id = R.id.inchis;
      ImageButton inchis = rootView.findViewById(R.id.inchis);
      if (inchis == null) {
        break missingId;
      }

      id = R.id.radar;
      ImageButton radar = rootView.findViewById(R.id.radar);
      if (radar == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(R.id.textView);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = rootView.findViewById(R.id.textView4);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = rootView.findViewById(R.id.textView5);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = rootView.findViewById(R.id.textView6);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = rootView.findViewById(R.id.textView7);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = rootView.findViewById(R.id.textView8);
      if (textView8 == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the view passed to bind is not a RelativeLayout,
      // even after all thirteen lookups have succeeded.
      return new EvenimentTraficBinding((RelativeLayout) rootView, aglomeratie, alteveniment,
          button4, containerPoze, control, inchis, radar, textView, textView4, textView5, textView6,
          textView7, textView8);
    }
    // Runs only after a break; getResourceName turns the int id into its package:type/name form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
