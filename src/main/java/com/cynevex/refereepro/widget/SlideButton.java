/*
 * A slide-to-toggle widget: a closed view and an opened view, one shown at a time, sit above a
 * back layer of arrows that the user drags sideways. A drag past half the width flips the state
 * through changeStatus, which fades the whole widget out. When that fade ends, onAnimationEnd
 * rebuilds the children with createLayout, fades back in and reports the new state to the
 * listener. Arrow positions depend on the measured width, so placeArrows runs on the first draw
 * after each rebuild and starts three endlessly repeating ripple arrows, which the attach and
 * detach hooks start and cancel.
 */
package com.cynevex.refereepro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.cynevex.referee.R;
import com.cynevex.refereepro.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class SlideButton extends RelativeLayout implements Animation.AnimationListener
{
    /**
     * Arrow width in dp; divided by 5 (30 dp), it is also the gap kept from the far edge for the
     * drag limit and the left arrow's end position.
     */
    private static final int ARROW_WIDTH_DP = 150;
    /**
     * Used as a negative left margin and start x, so each 150 dp arrow begins with only 40 dp
     * inside the left edge.
     */
    private static final int ARROW_OFFSET_DP = 110;
    private LayoutInflater mInflater;
    private ViewGroup mFrontView, mBackView;
    /**
     * Current state; changeStatus flips it before the fade-out, so it already holds the new state
     * while the old layout is still on screen.
     */
    private boolean mOpened = false;
    private View mClosedView, mOpenedView;
    private int mClosedViewId, mOpenedViewId;
    private OnOpenStatusChange listener;
    /**
     * Read from the same attribute as mOpened but never changed afterwards, so reset can return to
     * it.
     */
    private boolean mDefaultOpened;
    private boolean mOpenDirectionRight = false;
    private boolean mOpenDirectionLeft = false;
    /**
     * Direction the next drag must go: createLayout sets it to the configured open direction when
     * closed and to the opposite one when opened.
     */
    private boolean mCurrentDirectionIsRight = false;
    /**
     * Cleared by each createLayout so that onDraw runs placeArrows once for the new layout, after
     * the width is known.
     */
    private boolean mPlacedArrows = false;
    private Arrow mLeftArrow;
    private Arrow mRightArrow;
    private List<Arrow> mRippleArrows;
    private Context mContext;
    /**
     * State at ACTION_DOWN; it picks the release branch, so a state flip during the gesture does
     * not change the outcome.
     */
    private boolean openedOnStart = false;
    /**
     * Set only by changeStatus, so only the fade-out that ends a status change makes
     * onAnimationEnd rebuild and notify.
     */
    private boolean statusIsChanging = false;
    /**
     * Which of the two shared fades is running; onAnimationEnd reads these flags to set the final
     * alpha.
     */
    private boolean currentAnimationFadeIn = false;
    private boolean currentAnimationFadeOut = false;
    private Animation fadeIn, fadeOut;
    /**
     * Ripple arrows added to this view by the last placeArrows; cleared and refilled each time it
     * runs.
     */
    private List<Arrow> arrows = new ArrayList<Arrow>();
    private int originalX;
    /**
     * True while the current drag has gone past half the width in the allowed direction; decides
     * the outcome on release.
     */
    private boolean pointOfNoReturn;
    /**
     * Set in placeArrows: for rightward drags the left arrow's x must stay below it, for leftward
     * drags the right arrow's x must stay above it.
     */
    private int movementLimit;

    public SlideButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        // setAttributes also builds the first layout, so mInflater and mContext must already be
        // set here.
        setAttributes(attrs);
        // ViewGroups skip onDraw by default; drawing is enabled so onDraw can trigger placeArrows.
        setWillNotDraw(false);
    }

    protected void setAttributes(AttributeSet attrs)
    {
        setMinimumHeight(Utils.dpToPx(20, getResources()));
        setMinimumWidth(Utils.dpToPx(80, getResources()));
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.SlideUnlock);
        // These indices are the attributes' positions in R.styleable.SlideUnlock.
        mClosedViewId = a.getResourceId(R.styleable.SlideUnlock_slideClosedView, 0);
        mOpenedViewId = a.getResourceId(R.styleable.SlideUnlock_slideOpenedView, 0);
        mOpened = a.getBoolean(R.styleable.SlideUnlock_slideOpenedDefault, false);
        mDefaultOpened = a.getBoolean(R.styleable.SlideUnlock_slideOpenedDefault, false);
        mOpenDirectionRight = a.getBoolean(R.styleable.SlideUnlock_slideOpenRight, false);
        mOpenDirectionLeft = a.getBoolean(R.styleable.SlideUnlock_slideOpenLeft, false);

        // With neither flag set, opening defaults to a rightward drag; if both are set, only
        // mOpenDirectionRight is consulted later, so right wins.
        if (!mOpenDirectionRight && !mOpenDirectionLeft)
        {
            mOpenDirectionRight = true;
        }

        a.recycle();
        // Both fades last 300 ms and report to this view, whose onAnimationEnd tells them apart by
        // the current-animation flags, not by its Animation argument.
        fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(300);
        fadeIn.setAnimationListener(this);
        fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setStartOffset(0);
        fadeOut.setDuration(300);
        fadeOut.setAnimationListener(this);
        createLayout();
    }

    /**
     * Each set method acts only when the state differs and goes through the full fade-out, rebuild
     * and notify cycle.
     */
    public void reset()
    {
        if (mDefaultOpened)
        {
            if (!isOpened())
            {
                setStatusOpened();
            }
        }
        else
        {
            if (isOpened())
            {
                setStatusClosed();
            }
        }
    }

    private void fadeIn()
    {
        currentAnimationFadeIn = true;
        currentAnimationFadeOut = false;
        startAnimation(fadeIn);
    }

    private void fadeOut()
    {
        currentAnimationFadeIn = false;
        currentAnimationFadeOut = true;
        startAnimation(fadeOut);
    }

    public void setOpenStatusChangeListener(
            OnOpenStatusChange listener)
    {
        this.listener = listener;
    }

    /**
     * Rebuilds all children on each call: the closed and opened views are inflated once and
     * reused, while the back and front layers and every arrow are new, so the previous layout's
     * ripple arrows are removed with the other children.
     */
    public void createLayout()
    {
        this.removeAllViewsInLayout();

        if (mOpenedView == null)
        {
            mOpenedView = mInflater.inflate(mOpenedViewId, this, false);
        }

        if (mClosedView == null)
        {
            mClosedView = mInflater.inflate(mClosedViewId, this, false);
        }

        // Closed state uses accent arrows and shows the closed view; addView order sets z-order,
        // back layer lowest, visible view above the hidden one, front layer on top.
        if (!mOpened)
        {
            mBackView = (ViewGroup) mInflater.inflate(R.layout.slider_back,
                    this, false);
            mFrontView = (ViewGroup) mInflater
                    .inflate(R.layout.slider_front, this, false);
            mLeftArrow = new Arrow(mContext, R.drawable.arrow_right_accent,
                    Arrow.PLACE_LEFT);
            mRightArrow = new Arrow(mContext, R.drawable.arrow_right_accent,
                    Arrow.PLACE_RIGHT);
            mRippleArrows = new ArrayList<Arrow>();

            // Three ripple arrows, positioned and started later by placeArrows.
            for (int i = 0; i < 3; i++)
            {
                mRippleArrows.add(new Arrow(mContext,
                        R.drawable.arrow_right_accent, Arrow.PLACE_LEFT));
            }

            if (mOpenDirectionRight)
            {
                mCurrentDirectionIsRight = true;
            }
            else
            {
                mCurrentDirectionIsRight = false;
            }

            mBackView.addView(mLeftArrow);
            mBackView.addView(mRightArrow);
            addView(mBackView);
            mClosedView.setVisibility(View.VISIBLE);
            mOpenedView.setVisibility(View.INVISIBLE);
            addView(mOpenedView);
            addView(mClosedView);
            addView(mFrontView);
            // Stays transparent until the fade-in's end handler sets alpha 1.
            setAlpha(0);
        }
        else
        {
            mBackView = (ViewGroup) mInflater.inflate(R.layout.slider_back,
                    this, false);
            mFrontView = (ViewGroup) mInflater
                    .inflate(R.layout.slider_front, this, false);
            mLeftArrow = new Arrow(mContext, R.drawable.arrow_left_gray,
                    Arrow.PLACE_LEFT);
            mRightArrow = new Arrow(mContext, R.drawable.arrow_left_gray,
                    Arrow.PLACE_RIGHT);
            mRippleArrows = new ArrayList<Arrow>();

            for (int i = 0; i < 3; i++)
            {
                mRippleArrows.add(new Arrow(mContext,
                        R.drawable.arrow_left_gray, Arrow.PLACE_LEFT));
            }

            if (mOpenDirectionRight)
            {
                mCurrentDirectionIsRight = false;
            }
            else
            {
                mCurrentDirectionIsRight = true;
            }

            mBackView.addView(mLeftArrow);
            mBackView.addView(mRightArrow);
            addView(mBackView);
            mClosedView.setVisibility(View.INVISIBLE);
            mOpenedView.setVisibility(View.VISIBLE);
            addView(mClosedView);
            addView(mOpenedView);
            addView(mFrontView);
            setAlpha(0);
        }

        mPlacedArrows = false;
        // fadeIn marks itself current, so an onAnimationEnd already in progress sees that flag.
        fadeIn();
    }

    /**
     * A drag moves only one arrow, the left one for rightward drags and the right one otherwise;
     * true is returned even when disabled, so the view keeps the gesture.
     */
    public boolean onTouchEvent(MotionEvent event)
    {
        if (isEnabled())
        {
            final int action = event.getAction();

            if (action == MotionEvent.ACTION_DOWN)
            {
                openedOnStart = isOpened();
                originalX = (int) event.getX();
                pointOfNoReturn = false;
            }
            else if (action == MotionEvent.ACTION_MOVE)
            {
                int currentX = (int) event.getX();
                // Example: down at x=40 and moving to x=260 in a 400 px wide view gives delta 220,
                // past 200, so releasing now flips the state.
                int delta = currentX - originalX;

                if (mCurrentDirectionIsRight)
                {
                    // Movement against the allowed direction counts as zero, which also clears
                    // pointOfNoReturn.
                    if (delta < 0)
                    {
                        delta = 0;
                    }

                    if (delta > (this.getWidth() / 2))
                    {
                        pointOfNoReturn = true;
                    }
                    else
                    {
                        pointOfNoReturn = false;
                    }

                    // Once the next position would reach movementLimit the arrow stops updating
                    // and stays where it last was; it is not moved to the limit.
                    if (mLeftArrow.xIni + delta < movementLimit) ViewHelper.setX(mLeftArrow, mLeftArrow.xIni
                            + delta);
                }
                else
                {
                    if (delta > 0)
                    {
                        delta = 0;
                    }

                    // Mirrored check: delta is negative here, so its magnitude is compared with
                    // half the width.
                    if (((delta * -1) > (this.getWidth() / 2)))
                    {
                        pointOfNoReturn = true;
                    }
                    else
                    {
                        pointOfNoReturn = false;
                    }

                    if (mRightArrow.xIni + delta > movementLimit) ViewHelper.setX(mRightArrow, mRightArrow.xIni
                            + delta);
                }
            }
            else if ((action == MotionEvent.ACTION_UP)
                    || (action == MotionEvent.ACTION_CANCEL))
            {
                // Released past halfway from closed: both arrows slide 1000 dp further toward
                // their end, ripples stop and the state flips.
                if (!openedOnStart && pointOfNoReturn)
                {
                    mLeftArrow.xFin = mLeftArrow.xFin
                            + Utils.dpToPx(1000, getResources());
                    mRightArrow.xFin = mRightArrow.xFin
                            + Utils.dpToPx(1000, getResources());
                    mLeftArrow.animateEnd();
                    mRightArrow.animateEnd();

                    for (Arrow arrow : mRippleArrows)
                    {
                        arrow.stopRipple();
                    }

                    changeStatus();
                }
                else if (openedOnStart && pointOfNoReturn)
                {
                    mLeftArrow.xFin = mLeftArrow.xIni
                            - Utils.dpToPx(1000, getResources());
                    mRightArrow.xFin = mLeftArrow.xIni
                            - Utils.dpToPx(500, getResources());
                    mLeftArrow.animateEnd();
                    mRightArrow.animateEnd();

                    for (Arrow arrow : mRippleArrows)
                    {
                        arrow.stopRipple();
                    }

                    changeStatus();
                }
                else
                {
                    mLeftArrow.animateIni();
                    mRightArrow.animateIni();
                }
            }
        }

        return true;
    }

    /**
     * Flips mOpened at once but leaves the rebuild and the listener call to the end of the
     * fade-out.
     */
    public void changeStatus()
    {
        statusIsChanging = true;

        if (!isOpened())
        {
            mOpened = true;
        }
        else
        {
            mOpened = false;
        }

        fadeOut();
    }

    public boolean isOpened()
    {
        return mOpened;
    }

    /**
     * Sets the flag only, without rebuilding the layout, fading or calling the listener.
     */
    public void setOpened(boolean mOpened)
    {
        this.mOpened = mOpened;
    }

    /**
     * The ripple arrows' animators repeat forever: they stop while the view is detached, and start
     * again if it is attached again.
     */
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        for (Arrow arrow : mRippleArrows)
        {
            if (arrow.objectAnimator != null)
            {
                arrow.objectAnimator.start();
            }
        }
    }

    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        for (Arrow arrow : mRippleArrows)
        {
            if (arrow.objectAnimator != null)
            {
                arrow.objectAnimator.cancel();
            }
        }
    }

    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Placement waits for the first draw because it needs getWidth.
        if (!mPlacedArrows)
        {
            placeArrows();
        }
    }

    /**
     * Does nothing if already open; otherwise the ripples are stopped before the fade starts.
     */
    public void setStatusOpened()
    {
        if (!isOpened())
        {
            for (Arrow arrow : mRippleArrows)
            {
                arrow.stopRipple();
            }

            changeStatus();
        }
    }

    public void setStatusClosed()
    {
        if (isOpened())
        {
            for (Arrow arrow : mRippleArrows)
            {
                arrow.stopRipple();
            }

            changeStatus();
        }
    }

    /**
     * After a status-changing fade-out this rebuilds, which starts the fade-in and sets its flag,
     * then notifies; the flag checks below therefore run in that same call with the fade-in flag
     * already set.
     */
    public void onAnimationEnd(Animation animation)
    {
        super.onAnimationEnd();

        if (statusIsChanging)
        {
            createLayout();
            // Cleared after createLayout; the listener then receives the new mOpened.
            statusIsChanging = false;

            if (listener != null)
            {
                listener.onOpenStatusChanged(this, mOpened);
            }
        }

        if (currentAnimationFadeIn)
        {
            setAlpha(1);
            currentAnimationFadeIn = false;
        }

        if (currentAnimationFadeOut)
        {
            setAlpha(0);
            currentAnimationFadeOut = false;
        }
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
    }

    /**
     * One arrow strip: a 150 dp wide, full-height view with the drawable as background,
     * left-aligned with a -110 dp margin; xIni and xFin are its rest and target x, set by
     * placeArrows or the release code.
     */
    class Arrow extends View implements Animation.AnimationListener
    {
        /**
         * Kept so stopRipple can stop the endless fade.
         */
        public Animation innerFadeOut;
        public static final int PLACE_RIGHT = 2;
        public static final int PLACE_LEFT = 1;
        public ObjectAnimator objectAnimator;
        int xIni;
        int xFin;
        int mPlace;

        @SuppressWarnings("deprecation")
        public Arrow(Context context, int srcImage, int Place)
        {
            super(context);
            this.setBackgroundResource(srcImage);
            mPlace = Place;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    Utils.dpToPx(ARROW_WIDTH_DP, getResources()),
                    LayoutParams.MATCH_PARENT);
            lp.addRule(ALIGN_PARENT_LEFT);
            lp.setMargins(
                    Utils.dpToPx(-ARROW_OFFSET_DP, getResources()),
                    0, 0, 0);
            this.setLayoutParams(lp);
        }

        /**
         * Slides x to xIni in 300 ms with a new animator on each call.
         */
        public void animateIni()
        {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x", xIni);
            animator.setDuration(300);
            animator.start();
        }

        public void animateEnd()
        {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x", xFin);
            animator.setDuration(300);
            animator.start();
        }

        /**
         * Drops both repeat counts to 0, cancels both animations and hides the arrow with alpha 0.
         */
        public void stopRipple()
        {
            if (innerFadeOut != null)
            {
                innerFadeOut.setRepeatCount(0);
                innerFadeOut.cancel();
                innerFadeOut.reset();
            }

            if (objectAnimator != null)
            {
                objectAnimator.setRepeatCount(0);
                objectAnimator.cancel();
            }

            setAlpha(0);
        }

        /**
         * Runs two endless loops together, each 1500 ms and delayed by the same amount: a fade
         * from 0.6 to 0 and an x move to xFin; -1 is the INFINITE repeat count for both Animation
         * and ObjectAnimator.
         */
        public void animateRipple(int delay)
        {
            innerFadeOut = new AlphaAnimation(0.6f, 0);
            innerFadeOut.setInterpolator(new AccelerateInterpolator());
            innerFadeOut.setStartOffset(delay);
            innerFadeOut.setDuration(1500);
            innerFadeOut.setAnimationListener(this);
            innerFadeOut.setRepeatCount(-1);
            startAnimation(innerFadeOut);
            objectAnimator = ObjectAnimator.ofFloat(this, "x", xFin);
            objectAnimator.setDuration(1500);
            objectAnimator.setStartDelay(delay);
            objectAnimator.setRepeatCount(-1);
            objectAnimator.start();
        }

        /**
         * Keeps the arrow hidden once its fade ends.
         */
        public void onAnimationEnd(Animation animation)
        {
            setAlpha(0);
        }

        public void onAnimationRepeat(Animation animation)
        {
        }

        public void onAnimationStart(Animation animation)
        {
        }
    }

    /**
     * Called after the fade-out and rebuild, with the state now in effect.
     */
    public interface OnOpenStatusChange
    {
        void onOpenStatusChanged(SlideButton button, boolean status);
    }

    /**
     * Records each dragged arrow's rest x, jumps it 1000 dp past the edge it enters from (left for
     * rightward drags, right otherwise), then slides it back with animateIni.
     */
    private void placeArrows()
    {
        if (!mPlacedArrows)
        {
            int animationDelay = 0;
            ViewHelper.setX(mLeftArrow,
                    -Utils.dpToPx(ARROW_OFFSET_DP, getResources()));
            mLeftArrow.xIni = (int) ViewHelper.getX(mLeftArrow);
            // Example at 1 px per dp with width 600: xFin = 600 - 150 - 30 = 420.
            mLeftArrow.xFin = this.getWidth()
                    - Utils.dpToPx(ARROW_WIDTH_DP, getResources())
                    - Utils.dpToPx(ARROW_WIDTH_DP / 5, getResources());

            if (mCurrentDirectionIsRight)
            {
                ViewHelper.setX(mLeftArrow,
                        -Utils.dpToPx(1000, getResources()));
            }
            else
            {
                ViewHelper.setX(mLeftArrow, this.getWidth()
                        + Utils.dpToPx(1000, getResources()));
            }

            mLeftArrow.animateIni();
            // Rest x is width - 150 + 110 dp, 560 at width 600, leaving 40 dp inside the right
            // edge; xFin is width + 560 = 1160.
            ViewHelper.setX(mRightArrow, this.getWidth()
                    - Utils.dpToPx(ARROW_WIDTH_DP, getResources())
                    + Utils.dpToPx(ARROW_OFFSET_DP, getResources()));
            mRightArrow.xIni = (int) ViewHelper.getX(mRightArrow);
            mRightArrow.xFin = this.getWidth()
                    + mRightArrow.xIni;

            if (mCurrentDirectionIsRight)
            {
                ViewHelper.setX(mRightArrow,
                        -Utils.dpToPx(1000, getResources()));
            }
            else
            {
                ViewHelper.setX(mRightArrow, this.getWidth()
                        + Utils.dpToPx(1000, getResources()));
            }

            mRightArrow.animateIni();

            // At width 600 the limit is 420 for rightward drags and 30 dp for leftward ones.
            if (mCurrentDirectionIsRight)
            {
                movementLimit = this.getWidth()
                        - Utils.dpToPx(ARROW_WIDTH_DP, getResources())
                        - Utils.dpToPx(ARROW_WIDTH_DP / 5, getResources());
            }
            else
            {
                movementLimit = Utils.dpToPx(ARROW_WIDTH_DP / 5, getResources());
            }

            arrows.clear();

            for (Arrow arrow : mRippleArrows)
            {
                // Rightward ripples go from -110 dp to width/4 - 150 dp (0 at width 600); leftward
                // ones go from width + 150 dp (750) to width/6*4 (400).
                if (mCurrentDirectionIsRight)
                {
                    arrow.xIni = -Utils.dpToPx(ARROW_OFFSET_DP, getResources());
                    arrow.xFin = this.getWidth() / 4
                            - Utils.dpToPx(ARROW_WIDTH_DP, getResources());
                }
                else
                {
                    arrow.xFin = (this.getWidth() / 6) * 4;
                    arrow.xIni = this.getWidth()
                            + Utils.dpToPx(ARROW_WIDTH_DP, getResources());
                }

                // Added straight to this layout after the front layer, so ripples draw above it.
                this.addView(arrow);
                ViewHelper.setX(arrow, arrow.xIni);
                arrow.animateRipple(animationDelay);
                arrows.add(arrow);

                // Staggers the starts: 0, 100, 200 ms for rightward drags; 0, 300, 600 ms for
                // leftward ones.
                if (mCurrentDirectionIsRight)
                {
                    animationDelay += 100;
                }
                else
                {
                    animationDelay += 300;
                }
            }

            mPlacedArrows = true;
        }
    }
}
