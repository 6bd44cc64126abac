/*
 * Holds typed references to the views of the activity_plationline layout. inflate builds the
 * layout, optionally adds it to a parent, and passes the layout's own root to bind. bind looks up
 * twelve ids in a fixed order and throws a NullPointerException naming the first that is missing.
 * The root must be a RelativeLayout, since bind casts it before building the object.
 */
package com.melsarel.soferfibertaxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melsarel.soferfibertaxi.R;

public final class ActivityPlationlineBinding implements ViewBinding {
  /**
   * Root of the bound tree, exposed through getRoot as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final Button close;

  @NonNull
  public final TextView dataStart;

  @NonNull
  public final TextView dataStop;

  @NonNull
  public final RelativeLayout layoutTOTAL;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final ListView listView1;

  @NonNull
  public final RelativeLayout relativeRegister;

  @NonNull
  public final TextView textTotal;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView9;

  /**
   * Private, so every instance comes from bind with all references already checked for null.
   */
  private ActivityPlationlineBinding(@NonNull RelativeLayout rootView, @NonNull Button button,
      @NonNull Button close, @NonNull TextView dataStart, @NonNull TextView dataStop,
      @NonNull RelativeLayout layoutTOTAL, @NonNull LinearLayout linearLayout1,
      @NonNull LinearLayout linearLayout2, @NonNull ListView listView1,
      @NonNull RelativeLayout relativeRegister, @NonNull TextView textTotal,
      @NonNull TextView textView10, @NonNull TextView textView9) {
    this.rootView = rootView;
    this.button = button;
    this.close = close;
    this.dataStart = dataStart;
    this.dataStop = dataStop;
    this.layoutTOTAL = layoutTOTAL;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.listView1 = listView1;
    this.relativeRegister = relativeRegister;
    this.textTotal = textTotal;
    this.textView10 = textView10;
    this.textView9 = textView9;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree: without a parent, the root's layout attributes are not turned into
   * LayoutParams and nothing is attached.
   */
  @NonNull
  public static ActivityPlationlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlationlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the layout's own root is returned; the parent, when
    // given, only supplies LayoutParams here.
    View root = inflater.inflate(R.layout.activity_plationline, parent, false);
    // Passing true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding follows any attach, so a missing view is reported after the tree has already been
    // added.
    return bind(root);
  }

  /**
   * Accepts any view tree containing these ids. Lookup order decides which id is reported: if both
   * dataStart and listView1 are missing, only dataStart appears in the message.
   */
  @NonNull
  public static ActivityPlationlineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The return is reached only if all twelve lookups succeed; any break falls to the code after
    // the block with id holding the failed lookup.
    missingId: {
      id = R.id.button;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.close;
      Button close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.dataStart;
      TextView dataStart = rootView.findViewById(id);
      if (dataStart == null) {
        break missingId;
      }

      id = R.id.dataStop;
      TextView dataStop = rootView.findViewById(id);
      if (dataStop == null) {
        break missingId;
      }

      id = R.id.layoutTOTAL;
      RelativeLayout layoutTOTAL = rootView.findViewById(id);
      if (layoutTOTAL == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = rootView.findViewById(id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = rootView.findViewById(id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.listView1;
      ListView listView1 = rootView.findViewById(id);
      if (listView1 == null) {
        break missingId;
      }

      id = R.id.relative_register;
      RelativeLayout relativeRegister = rootView.findViewById(id);
      if (relativeRegister == null) {
        break missingId;
      }

      id = R.id.textTotal;
      TextView textTotal = rootView.findViewById(id);
      if (textTotal == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = rootView.findViewById(id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = rootView.findViewById(id);
      if (textView9 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new ActivityPlationlineBinding((RelativeLayout) rootView, button, close, dataStart,
          dataStop, layoutTOTAL, linearLayout1, linearLayout2, listView1, relativeRegister,
          textTotal, textView10, textView9);
    }
    // Converts the failed numeric id into its full resource name; this call throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means callers never get a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
