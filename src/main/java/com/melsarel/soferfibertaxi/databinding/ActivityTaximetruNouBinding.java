/*
 * Wraps the activity_taximetru_nou layout, a FrameLayout root, in a typed holder. It has an
 * ImageView, two TextViews (tarifTaximetru and totalTaximetru), a RelativeLayout v1, and the root
 * again as Taximetru. Creation always runs through bind, whether it starts from either inflate
 * method or from a view the caller already holds. bind checks that each child exists before the
 * private constructor runs.
 */
package com.melsarel.soferfibertaxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melsarel.soferfibertaxi.R;

public final class ActivityTaximetruNouBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout Taximetru;

  @NonNull
  public final ImageView imageTaximetru;

  @NonNull
  public final TextView tarifTaximetru;

  @NonNull
  public final TextView totalTaximetru;

  @NonNull
  public final RelativeLayout v1;

  /**
   * Taximetru and rootView are filled with the same object, so changes made through Taximetru
   * affect the view that getRoot() returns.
   */
  private ActivityTaximetruNouBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout Taximetru, @NonNull ImageView imageTaximetru,
      @NonNull TextView tarifTaximetru, @NonNull TextView totalTaximetru,
      @NonNull RelativeLayout v1) {
    this.rootView = rootView;
    this.Taximetru = Taximetru;
    this.imageTaximetru = imageTaximetru;
    this.tarifTaximetru = tarifTaximetru;
    this.totalTaximetru = totalTaximetru;
    this.v1 = v1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaximetruNouBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaximetruNouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach forced off so the parent only sets layout params. The following block
    // attaches on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_taximetru_nou, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaximetruNouBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root doubles as Taximetru, so it needs no lookup and no null check. It must be a
      // FrameLayout, or the cast throws ClassCastException before any child is searched.
      FrameLayout Taximetru = (FrameLayout) rootView;

      // From here each id is stored before its lookup, so after a break it names the first missing
      // view in the order imageTaximetru, tarifTaximetru, totalTaximetru, v1.
      id = R.id.imageTaximetru;
      ImageView imageTaximetru = rootView.findViewById(id);
      if (imageTaximetru == null) {
        break missingId;
      }

      id = R.id.tarifTaximetru;
      TextView tarifTaximetru = rootView.findViewById(id);
      if (tarifTaximetru == null) {
        break missingId;
      }

      id = R.id.totalTaximetru;
      TextView totalTaximetru = rootView.findViewById(id);
      if (totalTaximetru == null) {
        break missingId;
      }

      id = R.id.v1;
      RelativeLayout v1 = rootView.findViewById(id);
      if (v1 == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null views. The constructor then stores
      // them along with the root and its Taximetru alias.
      return new ActivityTaximetruNouBinding((FrameLayout) rootView, Taximetru, imageTaximetru,
          tarifTaximetru, totalTaximetru, v1);
    }
    // The id left by the failed step is turned into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
