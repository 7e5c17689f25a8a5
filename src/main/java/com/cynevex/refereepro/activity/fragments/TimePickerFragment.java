package com.cynevex.refereepro.activity.fragments;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

/**
 * 24-hour time picker dialog that opens on an initial time and hands the chosen time back to its
 * listener together with the view it was opened for.
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    public interface TimeSetListener {
        void onTimeSet(View target, int hourOfDay, int minute);
    }

    private Date mInitial;
    private View mTarget;
    private TimeSetListener mListener;

    /**
     * Needed by the fragment manager to re-create the dialog; a re-created dialog has no target
     * or listener and opens on the current time.
     */
    public TimePickerFragment() {
    }

    public TimePickerFragment(Date initial, View target, TimeSetListener listener) {
        mInitial = initial;
        mTarget = target;
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar cal = Calendar.getInstance();
        if (mInitial != null) {
            cal.setTime(mInitial);
        }
        return new TimePickerDialog(requireActivity(), this, cal.get(Calendar.HOUR_OF_DAY),
                cal.get(Calendar.MINUTE), true);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        if (mListener != null) {
            mListener.onTimeSet(mTarget, hourOfDay, minute);
        }
    }
}
