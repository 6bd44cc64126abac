/*
 * Wraps the activity_setari layout in a typed holder: a RelativeLayout root plus eighteen final
 * child fields. These are two TextViews, six RadioButtons, a Button, three CheckBoxes, a SeekBar,
 * a nested RelativeLayout, a LinearLayout and three RadioGroups. Callers inflate through either
 * inflate method or pass an already inflated view to bind. bind finds every child by id and builds
 * the object only when all of them are present. No setters exist, so the references stay fixed for
 * the holder's lifetime.
 */
package com.melsarel.soferfibertaxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melsarel.soferfibertaxi.R;

public final class ActivitySetariBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView StaticText1;

  @NonNull
  public final TextView TextView01;

  @NonNull
  public final RadioButton alarm1;

  @NonNull
  public final RadioButton alarm2;

  @NonNull
  public final RadioButton alarm3;

  @NonNull
  public final RadioButton alarm4;

  @NonNull
  public final RadioButton alarm5;

  @NonNull
  public final RadioButton alarm6;

  @NonNull
  public final Button button1;

  @NonNull
  public final CheckBox cLumina;

  @NonNull
  public final CheckBox cRezolutie;

  @NonNull
  public final SeekBar iLumina;

  @NonNull
  public final RelativeLayout lLumina;

  @NonNull
  public final CheckBox nightmode;

  @NonNull
  public final LinearLayout radioAlarms;

  @NonNull
  public final RadioGroup radioAlarms1;

  @NonNull
  public final RadioGroup radioAlarms2;

  @NonNull
  public final RadioGroup radioAlarms3;

  /**
   * The constructor is private so that bind is the only way to create an instance. The argument
   * order must match the call at the end of bind, because several parameters share a type and a
   * swap would still compile.
   */
  private ActivitySetariBinding(@NonNull RelativeLayout rootView, @NonNull TextView StaticText1,
      @NonNull TextView TextView01, @NonNull RadioButton alarm1, @NonNull RadioButton alarm2,
      @NonNull RadioButton alarm3, @NonNull RadioButton alarm4, @NonNull RadioButton alarm5,
      @NonNull RadioButton alarm6, @NonNull Button button1, @NonNull CheckBox cLumina,
      @NonNull CheckBox cRezolutie, @NonNull SeekBar iLumina, @NonNull RelativeLayout lLumina,
      @NonNull CheckBox nightmode, @NonNull LinearLayout radioAlarms,
      @NonNull RadioGroup radioAlarms1, @NonNull RadioGroup radioAlarms2,
      @NonNull RadioGroup radioAlarms3) {
    this.rootView = rootView;
    this.StaticText1 = StaticText1;
    this.TextView01 = TextView01;
    this.alarm1 = alarm1;
    this.alarm2 = alarm2;
    this.alarm3 = alarm3;
    this.alarm4 = alarm4;
    this.alarm5 = alarm5;
    this.alarm6 = alarm6;
    this.button1 = button1;
    this.cLumina = cLumina;
    this.cRezolutie = cRezolutie;
    this.iLumina = iLumina;
    this.lLumina = lLumina;
    this.nightmode = nightmode;
    this.radioAlarms = radioAlarms;
    this.radioAlarms1 = radioAlarms1;
    this.radioAlarms2 = radioAlarms2;
    this.radioAlarms3 = radioAlarms3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetariBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetariBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when a parent is given, so the parent only supplies layout
    // params. The one-argument inflate passes a null parent and false.
    View root = inflater.inflate(R.layout.activity_setari, parent, false);
    // Manual attach happens before bind, so a missing child makes bind throw after the view is
    // already in the parent. A null parent with this flag set fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetariBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before searching, so a break leaves id pointing at the first missing
    // child in this order. For example, with both alarm3 and button1 absent, the search stops at
    // alarm3 and the message names alarm3. Children after it are never looked up.
    missingId: {
      id = R.id.Static_Text1;
      TextView StaticText1 = rootView.findViewById(id);
      if (StaticText1 == null) {
        break missingId;
      }

      id = R.id.TextView01;
      TextView TextView01 = rootView.findViewById(id);
      if (TextView01 == null) {
        break missingId;
      }

      id = R.id.alarm1;
      RadioButton alarm1 = rootView.findViewById(id);
      if (alarm1 == null) {
        break missingId;
      }

      id = R.id.alarm2;
      RadioButton alarm2 = rootView.findViewById(id);
      if (alarm2 == null) {
        break missingId;
      }

      id = R.id.alarm3;
      RadioButton alarm3 = rootView.findViewById(id);
      if (alarm3 == null) {
        break missingId;
      }

      id = R.id.alarm4;
      RadioButton alarm4 = rootView.findViewById(id);
      if (alarm4 == null) {
        break missingId;
      }

      id = R.id.alarm5;
      RadioButton alarm5 = rootView.findViewById(id);
      if (alarm5 == null) {
        break missingId;
      }

      id = R.id.alarm6;
      RadioButton alarm6 = rootView.findViewById(id);
      if (alarm6 == null) {
        break missingId;
      }

      id = R.id.button1;
      Button button1 = rootView.findViewById(id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.c_lumina;
      CheckBox cLumina = rootView.findViewById(id);
      if (cLumina == null) {
        break missingId;
      }

      id = R.id.c_rezolutie;
      CheckBox cRezolutie = rootView.findViewById(id);
      if (cRezolutie == null) {
        break missingId;
      }

      id = R.id.i_lumina;
      SeekBar iLumina = rootView.findViewById(id);
      if (iLumina == null) {
        break missingId;
      }

      id = R.id.l_lumina;
      // findViewById searches rootView and its whole subtree, so views at any nesting depth are
      // found directly from the root.
      RelativeLayout lLumina = rootView.findViewById(id);
      if (lLumina == null) {
        break missingId;
      }

      id = R.id.nightmode;
      CheckBox nightmode = rootView.findViewById(id);
      if (nightmode == null) {
        break missingId;
      }

      // radioAlarms is typed as a LinearLayout while radioAlarms1 to radioAlarms3 are RadioGroups.
      // The assignment casts to the declared type, so a layout that gives one of these ids a
      // different view class fails here with a ClassCastException.
      id = R.id.radioAlarms;
      LinearLayout radioAlarms = rootView.findViewById(id);
      if (radioAlarms == null) {
        break missingId;
      }

      id = R.id.radioAlarms1;
      RadioGroup radioAlarms1 = rootView.findViewById(id);
      if (radioAlarms1 == null) {
        break missingId;
      }

      id = R.id.radioAlarms2;
      RadioGroup radioAlarms2 = rootView.findViewById(id);
      if (radioAlarms2 == null) {
        break missingId;
      }

      id = R.id.radioAlarms3;
      RadioGroup radioAlarms3 = rootView.findViewById(id);
      if (radioAlarms3 == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException even though
      // every child lookup succeeded.
      return new ActivitySetariBinding((RelativeLayout) rootView, StaticText1, TextView01, alarm1,
          alarm2, alarm3, alarm4, alarm5, alarm6, button1, cLumina, cRezolutie, iLumina, lLumina,
          nightmode, radioAlarms, radioAlarms1, radioAlarms2, radioAlarms3);
    }
    // getResourceName turns the failing int id into a readable name for the NullPointerException
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
