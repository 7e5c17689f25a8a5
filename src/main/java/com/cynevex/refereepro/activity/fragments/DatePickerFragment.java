package com.cynevex.refereepro.activity.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker dialog that opens on an initial date and hands the chosen date back to its listener
 * together with the view it was opened for, so one listener can serve several fields.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Receives the chosen date; month is 0-based, as in Calendar.
     */
    public interface DateSetListener {
        void onDateSet(View target, int year, int month, int day);
    }

    private Date mInitial;
    private View mTarget;
    private DateSetListener mListener;

    /**
     * Needed by the fragment manager to re-create the dialog; a re-created dialog has no target
     * or listener and opens on today.
     */
    public DatePickerFragment() {
    }

    public DatePickerFragment(Date initial, View target, DateSetListener listener) {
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
        return new DatePickerDialog(requireActivity(), this, cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        if (mListener != null) {
            mListener.onDateSet(mTarget, year, month, day);
        }
    }
}
