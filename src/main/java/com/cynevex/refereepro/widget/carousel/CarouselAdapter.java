package com.cynevex.refereepro.widget.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Base of a chooser whose items are its child views, in the manner of an AdapterView: one item is
 * selected at a time, and listeners hear selections and clicks by position. The id passed to the
 * listeners is the position.
 *
 * @param <T> the type of the item views
 */
public abstract class CarouselAdapter<T extends View> extends LinearLayout
{
    private OnItemSelectedListener mOnItemSelectedListener;
    private OnItemClickListener mOnItemClickListener;
    private int mSelectedPosition = 0;

    public CarouselAdapter(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * The listener hears the current selection as soon as the view is attached, so a title beside
     * the chooser starts with the selected item's name.
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener)
    {
        mOnItemSelectedListener = listener;
        post(new Runnable()
        {
            @Override
            public void run()
            {
                fireSelected();
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        mOnItemClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    public T getSelectedView()
    {
        if (mSelectedPosition < 0 || mSelectedPosition >= getChildCount())
        {
            return null;
        }

        return (T) getChildAt(mSelectedPosition);
    }

    /**
     * Moves the selection; the listener hears it only when the position changes.
     */
    public void setSelection(int position)
    {
        if (position == mSelectedPosition || position < 0 || position >= getChildCount())
        {
            return;
        }

        mSelectedPosition = position;
        fireSelected();
    }

    protected void fireSelected()
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            getChildAt(i).setSelected(i == mSelectedPosition);
        }

        if (mOnItemSelectedListener == null)
        {
            return;
        }

        View selected = getSelectedView();

        if (selected == null)
        {
            mOnItemSelectedListener.onNothingSelected(this);
        }
        else
        {
            mOnItemSelectedListener.onItemSelected(this, selected, mSelectedPosition, mSelectedPosition);
        }
    }

    /**
     * Reports a click on an item. Returns false when no listener is set.
     */
    public boolean performItemClick(View view, int position)
    {
        if (mOnItemClickListener == null)
        {
            return false;
        }

        mOnItemClickListener.onItemClick(this, view, position, position);
        return true;
    }

    public interface OnItemSelectedListener
    {
        void onItemSelected(CarouselAdapter<?> parent, View view, int position, long id);

        void onNothingSelected(CarouselAdapter<?> parent);
    }

    public interface OnItemClickListener
    {
        void onItemClick(CarouselAdapter<?> parent, View view, int position, long id);
    }
}
