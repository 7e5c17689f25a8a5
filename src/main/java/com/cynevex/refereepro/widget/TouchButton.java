/*
 * An image button dragged horizontally inside a FrameLayout by changing one layout margin, then
 * snapped to one of two ends on release. The direction set by setAnimationDirection picks the
 * margin, leftMargin for TORIGHT and rightMargin for TOLEFT, kept between 0 and the screen width
 * less the button width. On release the finish methods snap to the nearer end, record whether the
 * selected state flipped, and play a translate animation. Its end handler tells the delegate only
 * when the state flipped.
 */
package com.cynevex.refereepro.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.cynevex.refereepro.interfaces.HandleTouchFinished;

import java.lang.reflect.Method;

public class TouchButton extends ImageButton implements Animation.AnimationListener
{
    private float mLastTouchX;
    private float mLastTouchY;
    /**
     * Bounds from the first ACTION_DOWN; its width sets all travel limits, so the finish methods
     * need a touch down first.
     */
    private Rect mFirstPosition;
    private boolean mFirstTime = true;
    /**
     * True after snapping to the far end, false at margin 0.
     */
    private boolean m_bStateSelected = false;
    /**
     * Whether the last snap flipped m_bStateSelected; onAnimationEnd reads it.
     */
    private boolean m_bStateHasChanged = false;
    private final int mLeftBoundary;
    /**
     * Screen width in px at construction, via overrideGetSize.
     */
    private final int mRightBoundary;
    private ANIMATION_DIRECTION mAnimationDirection = ANIMATION_DIRECTION.TOLEFT;
    private HandleTouchFinished delegate;

    public TouchButton(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TouchButton(Context context)
    {
        this(context, null, 0);
    }

    public TouchButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point result = new Point();
        overrideGetSize(display, result);
        mLeftBoundary = 0;
        mRightBoundary = result.x;
    }

    public void attachDelegate(HandleTouchFinished delegate)
    {
        this.delegate = delegate;
    }

    /**
     * Snaps at half the travel: with a 1080 px screen and a 200 px button the travel is 880, so a
     * rightMargin under 440 returns to 0 and deselects, otherwise it goes to 880 and selects.
     */
    private void finishMovementToLeft()
    {
        FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) getLayoutParams();
        int oldMarginRight = lParams.rightMargin;

        if (lParams.rightMargin < (mRightBoundary - mFirstPosition.width())
                / 2)
        {
            if (m_bStateSelected)
            {
                m_bStateSelected = false;
                m_bStateHasChanged = true;
            }
            else
            {
                m_bStateHasChanged = false;
            }

            lParams.rightMargin = mLeftBoundary;
        }
        else
        {
            if (!m_bStateSelected)
            {
                m_bStateSelected = true;
                m_bStateHasChanged = true;
            }
            else
            {
                m_bStateHasChanged = false;
            }

            lParams.rightMargin = mRightBoundary - mFirstPosition.width();
        }

        // The margin jumps to its end value first; the translate starts at the offset back to the
        // old spot and eases to 0, so the button appears to slide. Duration scales to 600 ms for
        // full travel: 300 to 880 takes 580*600/880 = 395 ms.
        setLayoutParams(lParams);
        TranslateAnimation animation = new TranslateAnimation(
                lParams.rightMargin - oldMarginRight, 0, 0, 0);
        animation.setDuration(Math.abs((lParams.rightMargin - oldMarginRight)
                * 600 / (mRightBoundary - mFirstPosition.width())));
        animation.setAnimationListener(this);
        startAnimation(animation);
    }

    /**
     * Same snap as finishMovementToLeft, applied to leftMargin with the translate offset reversed.
     */
    public void finishMovementToRight()
    {
        FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) getLayoutParams();
        int oldMarginLeft = lParams.leftMargin;

        if (lParams.leftMargin < (mRightBoundary - mFirstPosition.width())
                / 2)
        {
            if (m_bStateSelected)
            {
                m_bStateSelected = false;
                m_bStateHasChanged = true;
            }
            else
            {
                m_bStateHasChanged = false;
            }

            lParams.leftMargin = mLeftBoundary;
        }
        else
        {
            if (!m_bStateSelected)
            {
                m_bStateSelected = true;
                m_bStateHasChanged = true;
            }
            else
            {
                m_bStateHasChanged = false;
            }

            lParams.leftMargin = mRightBoundary - mFirstPosition.width();
        }

        setLayoutParams(lParams);
        TranslateAnimation animation = new TranslateAnimation(
                oldMarginLeft - lParams.leftMargin, 0, 0, 0);
        animation.setDuration(Math.abs((oldMarginLeft - lParams.leftMargin)
                * 600 / (mRightBoundary - mFirstPosition.width())));
        animation.setAnimationListener(this);
        startAnimation(animation);
    }

    /**
     * Clears the state without notifying and sets rightMargin to 0, the unselected end for TOLEFT;
     * leftMargin is left as it is.
     */
    public void moveAllTheWayToTheRight()
    {
        FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) getLayoutParams();
        m_bStateSelected = false;
        m_bStateHasChanged = false;
        lParams.rightMargin = 0;
        setLayoutParams(lParams);
    }

    /**
     * Needs a delegate attached whenever a snap changes the state; the call waits until the slide
     * ends.
     */
    public void onAnimationEnd(Animation animation)
    {
        if (m_bStateHasChanged)
        {
            if (m_bStateSelected)
            {
                delegate.touchFinishedWithStateSelected(this);
            }
            else
            {
                delegate.touchFinishedWithStateUnSeleced(this);
            }
        }
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        final int action = ev.getAction();

        switch (action)
        {
        case MotionEvent.ACTION_DOWN:
        {
            // Bounds are captured once, from the position in the parent at the first touch.
            if (mFirstTime)
            {
                mFirstTime = false;
                mFirstPosition = new Rect(this.getLeft(), this.getTop(),
                        this.getLeft() + this.getWidth(), this.getTop()
                                + this.getHeight());
            }

            final float x = ev.getRawX();
            final float y = ev.getRawY();
            // Remember where we started (for dragging)
            mLastTouchX = x;
            this.setmLastTouchY(y);
            break;
        }

        case MotionEvent.ACTION_MOVE:
        {
            final float xMov = ev.getRawX();
            final float yMov = ev.getRawY();
            // Calculate the distance moved
            final float dx = xMov - mLastTouchX;
            FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) getLayoutParams();

            // TORIGHT moves leftMargin with the finger; TOLEFT lowers rightMargin as the finger
            // moves right; the compound assignment truncates the float delta to int.
            if (mAnimationDirection == ANIMATION_DIRECTION.TORIGHT)
            {
                lParams.leftMargin += dx;

                if (lParams.leftMargin < mLeftBoundary)
                {
                    lParams.leftMargin = mLeftBoundary;
                }

                if (lParams.leftMargin > mRightBoundary
                        - mFirstPosition.width())
                {
                    lParams.leftMargin = mRightBoundary
                            - mFirstPosition.width();
                }
            }
            else
            {
                lParams.rightMargin -= dx;

                if (lParams.rightMargin < mLeftBoundary)
                {
                    lParams.rightMargin = mLeftBoundary;
                }

                if (lParams.rightMargin > mRightBoundary
                        - mFirstPosition.width())
                {
                    lParams.rightMargin = mRightBoundary
                            - mFirstPosition.width();
                }
            }

            setLayoutParams(lParams);
            // Remember this touch position for the next move event
            mLastTouchX = xMov;
            this.setmLastTouchY(yMov);
            break;
        }
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
        {
            final float xUp = ev.getRawX();
            final float yUp = ev.getY();
            mLastTouchX = xUp;
            this.setmLastTouchY(yUp);

            if (mAnimationDirection == ANIMATION_DIRECTION.TORIGHT)
            {
                finishMovementToRight();
            }
            else
            {
                finishMovementToLeft();
            }
        }
            break;
        }

        return true;
    }

    /**
     * Calls Display.getSize(Point) by reflection; if lookup or call throws, falls back to the
     * deprecated getWidth and getHeight.
     */
    void overrideGetSize(Display display, Point point)
    {
        String methodName;

        try
        {
            Class.forName("android.graphics.Point");
            methodName = "getSize";
            Method method = Display.class.getMethod(methodName, Point.class);
            method.invoke(display, point);
        }
        catch (Exception e)
        {
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
    }

    /**
     * Returns to the unselected end without animation or delegate call; m_bStateHasChanged is left
     * unchanged.
     */
    public void reset()
    {
        FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) getLayoutParams();
        m_bStateSelected = false;

        if (mAnimationDirection == ANIMATION_DIRECTION.TOLEFT)
        {
            lParams.rightMargin = mLeftBoundary;
        }
        else
        {
            lParams.leftMargin = mLeftBoundary;
        }

        setLayoutParams(lParams);
    }

    public void setAnimationDirection(ANIMATION_DIRECTION animationDirection)
    {
        mAnimationDirection = animationDirection;
    }

    public enum ANIMATION_DIRECTION
    {
        TORIGHT, TOLEFT;
    }

    public float getmLastTouchY()
    {
        return mLastTouchY;
    }

    public void setmLastTouchY(float mLastTouchY)
    {
        this.mLastTouchY = mLastTouchY;
    }
}
