package com.cynevex.refereepro.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.cynevex.referee.R;

/**
 * Two-state switch of a penalty kick: scored or not scored, shown with the penalty feedback
 * images. A tap flips it and tells the listener; setChecked only shows the state. It never takes
 * focus, so a list row holding it still reports its own clicks.
 */
public class RPFSwitch extends AppCompatImageView
{
    private boolean mChecked = false;
    private OnCheckListener mListener;

    public RPFSwitch(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setClickable(true);
        setFocusable(false);
        showState();
    }

    public void setChecked(boolean checked)
    {
        mChecked = checked;
        showState();
    }

    public boolean isChecked()
    {
        return mChecked;
    }

    public void setOncheckListener(OnCheckListener listener)
    {
        mListener = listener;
    }

    @Override
    public boolean performClick()
    {
        boolean handled = super.performClick();
        setChecked(!mChecked);

        if (mListener != null)
        {
            mListener.onCheck(this, mChecked);
        }

        return handled;
    }

    private void showState()
    {
        setImageResource(mChecked ? R.drawable.penalties_feedback_scored
                : R.drawable.penalties_feedback_not_scored);
    }

    public interface OnCheckListener
    {
        void onCheck(RPFSwitch rpfSwitch, boolean checked);
    }
}
