package com.cynevex.refereepro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Two-state panel of the live match screen. Its first child shows while closed and its second
 * while opened. A vertical drag over more than half its height flips the state; horizontal drags
 * are left to the children (the slide buttons). Like SlideButton, the listener hears every real
 * change, whether the referee slid the panel or the code set it.
 */
public class GameplayLayout extends FrameLayout
{
    private boolean mOpened = false;
    private OnOpenStatusChange listener;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mDragging = false;

    public GameplayLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        showChildren();
    }

    public void setOpenStatusChangeListener(OnOpenStatusChange listener)
    {
        this.listener = listener;
    }

    public boolean isOpened()
    {
        return mOpened;
    }

    /**
     * Does nothing if already opened, so the listener fires only on a real change.
     */
    public void setStatusOpened()
    {
        if (!mOpened)
        {
            changeStatus();
        }
    }

    public void setStatusClosed()
    {
        if (mOpened)
        {
            changeStatus();
        }
    }

    private void changeStatus()
    {
        mOpened = !mOpened;
        showChildren();

        if (listener != null)
        {
            listener.onOpenStatusChanged(this, mOpened);
        }
    }

    /**
     * Child 0 is the closed content and child 1 the opened content; further children stay as
     * laid out.
     */
    private void showChildren()
    {
        if (getChildCount() > 0)
        {
            getChildAt(0).setVisibility(mOpened ? View.INVISIBLE : View.VISIBLE);
        }

        if (getChildCount() > 1)
        {
            getChildAt(1).setVisibility(mOpened ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Takes the gesture from the children only once it is clearly vertical.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked())
        {
        case MotionEvent.ACTION_DOWN:
            mDownY = event.getY();
            mDragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if (Math.abs(event.getY() - mDownY) > mTouchSlop)
            {
                mDragging = true;
            }
            break;
        default:
            break;
        }

        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!isEnabled())
        {
            return false;
        }

        switch (event.getActionMasked())
        {
        case MotionEvent.ACTION_DOWN:
            mDownY = event.getY();
            return true;
        case MotionEvent.ACTION_UP:
            // Past half the height the panel flips, as SlideButton does past half its width.
            if (Math.abs(event.getY() - mDownY) > getHeight() / 2)
            {
                changeStatus();
            }
            mDragging = false;
            return true;
        case MotionEvent.ACTION_CANCEL:
            mDragging = false;
            return true;
        default:
            return true;
        }
    }

    public interface OnOpenStatusChange
    {
        void onOpenStatusChanged(GameplayLayout layout, boolean isOpen);
    }
}
