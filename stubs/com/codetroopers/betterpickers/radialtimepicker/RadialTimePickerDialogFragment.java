// Stands in for betterpickers' RadialTimePickerDialogFragment: a dialog fragment showing the
// framework TimePickerDialog.
package com.codetroopers.betterpickers.radialtimepicker;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

public class RadialTimePickerDialogFragment extends DialogFragment {
    public interface OnTimeSetListener {
        void onTimeSet(RadialTimePickerDialogFragment dialog, int hourOfDay, int minute);
    }

    private OnTimeSetListener listener;
    private int theme;
    private int hourOfDay;
    private int minute;

    /** Sets the dialog's theme. */
    public RadialTimePickerDialogFragment setThemeCustom(int theme) {
        this.theme = theme;
        return this;
    }

    public RadialTimePickerDialogFragment setOnTimeSetListener(OnTimeSetListener listener) {
        this.listener = listener;
        return this;
    }

    public RadialTimePickerDialogFragment setStartTime(int hourOfDay, int minute) {
        this.hourOfDay = hourOfDay;
        this.minute = minute;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The framework TimePickerDialog appears in place of the library's radial clock; without
        // setStartTime it opens at 00:00, as both fields start at zero.
        return new TimePickerDialog(getActivity(), theme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (listener != null) {
                    listener.onTimeSet(RadialTimePickerDialogFragment.this, hourOfDay, minute);
                }
            }
        }, hourOfDay, minute, DateFormat.is24HourFormat(getActivity()));
    }
}
