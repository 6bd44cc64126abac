/*
 * Opens a date picker seeded from the date in myDateText and writes the chosen date back to it as
 * year-month-day; myDateText must be set before the dialog is shown.
 */
package com.melsarel.soferfibertaxi;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

public class MyDatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener{
    public TextView myDateText;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        try {
            // Expects "year-month-day"; the month is made zero-based for the picker, and a part
            // that fails to parse, or fewer than three parts, leaves the current date.
            String[] dat = myDateText.getText().toString().split("-");
            // the date is taken from the text only when all three parts parse
            int parsedDay = Integer.parseInt(dat[2]);
            int parsedMonth = Integer.parseInt(dat[1])-1;
            year = Integer.parseInt(dat[0]);
            month = parsedMonth;
            day = parsedDay;
        }
        catch (Exception ignored){
        }
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day){
        // The zero-based month gets 1 added and each number is padded to two digits, so month
        // index 0 is written as "01".
        myDateText.setText(String.format("%1$02d-%2$02d-%3$02d", year, (month + 1), day));
    }
}
