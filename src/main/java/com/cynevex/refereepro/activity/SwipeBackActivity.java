/*
 * Base activity that finishes itself when a left-to-right scroll is detected. onCreate builds a
 * GestureDetector around mGestureListener, and subclasses attach mTouchListener to their views so
 * touches reach it. mTouchHandled, set through setTouchHandled, decides whether that listener
 * consumes the touch. onKeyDown passes only the volume keys on to the superclass.
 */
package com.cynevex.refereepro.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.cynevex.referee.R;

/**
 * Base activity that closes itself on a left-to-right swipe.
 */
public class SwipeBackActivity extends AppCompatActivity {

    /**
     * Prefix tag.
     */
    private static final String TAG = "RefereePRO - " + SwipeBackActivity.class.getSimpleName();

    /**
     * Is touch handled.
     */
    private boolean mTouchHandled = false;

    /**
     * GestureDetector.
     */
    private GestureDetector mGestureScanner;

    /**
     * Returns true if touch is handled or false otherwise.
     *
     * @return True will return touch is handled or false otherwise.
     */
    public boolean isTouchHandled() {
        return mTouchHandled;
    }

    /**
     * GestureListener
     */
    private final GestureDetector.OnGestureListener mGestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.d(SwipeBackActivity.TAG, "onSingleTapUp");
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // distanceX is the previous x minus the current x since the last scroll callback, so
            // it is negative when the finger moves right. For example, a move from x=100 to x=160
            // gives -60 and closes the screen, while a slow drag made of 10-pixel steps never
            // passes the threshold.
            if (distanceX < -50) { // Left to right
                //Animation
                Log.d("BistroLog", "SwipeOut");
                SwipeBackActivity.this.finish();
                // The slide animations are applied right after finish so the screen leaves toward
                // the right.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }

            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            Log.d(SwipeBackActivity.TAG, "onShowPress");
        }

        @Override
        public boolean onDown(MotionEvent e) {

            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            return false;
        }
    };

    /**
     * Touch listener.
     */
    protected final View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // mGestureScanner is created in onCreate, so this listener must receive events only
            // after onCreate has run.
            mGestureScanner.onTouchEvent(event);

            return mTouchHandled;
        }
    };


    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mGestureScanner = new GestureDetector(this, mGestureListener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the volume keys reach the superclass; every other key, Back included, is consumed
        // here and does nothing.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            return super.onKeyDown(keyCode, event);
        } else {
            return true;
        }
    }

    /**
     * Sets touch handled.
     *
     * @param touchHandled True will set touch is handled or false otherwise.
     */
    @SuppressWarnings("WeakerAccess")
    public void setTouchHandled(boolean touchHandled) {
        mTouchHandled = touchHandled;
    }
}
