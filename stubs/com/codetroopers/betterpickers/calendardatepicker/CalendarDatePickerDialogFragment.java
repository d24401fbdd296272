// Stands in for betterpickers' CalendarDatePickerDialogFragment: a dialog fragment showing the
// framework DatePickerDialog (month numbers from 0, as in Calendar).
package com.codetroopers.betterpickers.calendardatepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

public class CalendarDatePickerDialogFragment extends DialogFragment {
    public interface OnDateSetListener {
        void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener listener;
    private MonthAdapter.CalendarDay minDate;
    private MonthAdapter.CalendarDay maxDate;
    private int theme;
    private final Calendar preselected = Calendar.getInstance();

    /** Sets the dialog's theme. */
    public CalendarDatePickerDialogFragment setThemeCustom(int theme) {
        this.theme = theme;
        return this;
    }

    public CalendarDatePickerDialogFragment setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
        return this;
    }

    public CalendarDatePickerDialogFragment setDateRange(MonthAdapter.CalendarDay startDate, MonthAdapter.CalendarDay endDate) {
        minDate = startDate;
        maxDate = endDate;
        return this;
    }

    public CalendarDatePickerDialogFragment setPreselectedDate(int year, int monthOfYear, int dayOfMonth) {
        preselected.set(year, monthOfYear, dayOfMonth);
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The framework DatePickerDialog appears in place of the library's own calendar view; a
        // theme of 0, the field's start value, gives the context's default date picker dialog
        // theme.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), theme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (listener != null) {
                    listener.onDateSet(CalendarDatePickerDialogFragment.this, year, month, dayOfMonth);
                }
            }
        }, preselected.get(Calendar.YEAR), preselected.get(Calendar.MONTH), preselected.get(Calendar.DAY_OF_MONTH));
        if (minDate != null) {
            dialog.getDatePicker().setMinDate(minDate.millis);
        }
        if (maxDate != null) {
            dialog.getDatePicker().setMaxDate(maxDate.millis);
        }
        return dialog;
    }
}
