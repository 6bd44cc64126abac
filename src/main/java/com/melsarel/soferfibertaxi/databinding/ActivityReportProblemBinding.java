/*
 * Holds typed references to the views of the activity_report_problem layout. inflate builds the
 * layout, optionally adds it to a parent, and passes the layout's root to bind. bind looks up four
 * ids in a fixed order and throws a NullPointerException naming the first one that is missing. The
 * root is cast to RelativeLayout, so a root of any other type fails.
 */
package com.melsarel.soferfibertaxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melsarel.soferfibertaxi.R;

public final class ActivityReportProblemBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button close;

  @NonNull
  public final EditText myTextmesaj;

  @NonNull
  public final TextView numeClient;

  @NonNull
  public final RelativeLayout relativeLayout1;

  private ActivityReportProblemBinding(@NonNull RelativeLayout rootView, @NonNull Button close,
      @NonNull EditText myTextmesaj, @NonNull TextView numeClient,
      @NonNull RelativeLayout relativeLayout1) {
    this.rootView = rootView;
    this.close = close;
    this.myTextmesaj = myTextmesaj;
    this.numeClient = numeClient;
    this.relativeLayout1 = relativeLayout1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Produces a detached tree: without a parent, the root's layout attributes are not resolved into
   * LayoutParams.
   */
  @NonNull
  public static ActivityReportProblemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportProblemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root; any attaching happens
    // in the next step.
    View root = inflater.inflate(R.layout.activity_report_problem, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree containing these ids; if both close and numeClient are missing, only close is
   * reported because the checks run in order.
   */
  @NonNull
  public static ActivityReportProblemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.close;
      Button close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.my_textmesaj;
      EditText myTextmesaj = rootView.findViewById(id);
      if (myTextmesaj == null) {
        break missingId;
      }

      id = R.id.numeClient;
      TextView numeClient = rootView.findViewById(id);
      if (numeClient == null) {
        break missingId;
      }

      id = R.id.relativeLayout1;
      RelativeLayout relativeLayout1 = rootView.findViewById(id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout, even though all four
      // lookups succeeded.
      return new ActivityReportProblemBinding((RelativeLayout) rootView, close, myTextmesaj,
          numeClient, relativeLayout1);
    }
    // Resolves the failed id to its full resource name; this throws Resources.NotFoundException if
    // the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
