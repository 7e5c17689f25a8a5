package com.cynevex.refereepro.timer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.cynevex.refereepro.activity.LockScreenActivity;
import com.cynevex.refereepro.manager.GameController;

/**
 * The match clock. One tick per second on the main thread: the milliseconds since the previous
 * tick go to GameController.updateGameTime, which adds them to the running period (it ignores
 * breaks and pause), and the live match screen is redrawn. runTimer starts the clock when no tick
 * is pending; later calls only point it at the newest screen. exitTimer stops it.
 */
public class TimerRunnable implements Runnable {

    private static final long TICK_MILLIS = 1000;
    private static final int WHAT_TICK = 1;

    private static TimerRunnable sInstance;
    private static Handler sHandler;

    private Context mContext;
    private LockScreenActivity mActivity;
    /**
     * SystemClock.elapsedRealtime of the previous tick; it keeps counting while the device sleeps.
     */
    private long mLastTick;

    private TimerRunnable() {
    }

    public static synchronized void runTimer(Context context, LockScreenActivity activity) {
        if (sInstance == null) {
            sInstance = new TimerRunnable();
        }
        sInstance.mContext = context;
        sInstance.mActivity = activity;

        if (!isTicking()) {
            sHandler = new Handler(Looper.getMainLooper());
            sInstance.mLastTick = SystemClock.elapsedRealtime();
            sInstance.postTick();
        }
    }

    public static synchronized void exitTimer() {
        if (sHandler != null) {
            sHandler.removeMessages(WHAT_TICK);
        }
        if (sInstance != null) {
            sInstance.mActivity = null;
        }
    }

    private static boolean isTicking() {
        return sHandler != null && sHandler.getLooper() == Looper.getMainLooper()
                && sHandler.hasMessages(WHAT_TICK);
    }

    private void postTick() {
        Message message = Message.obtain(sHandler, this);
        message.what = WHAT_TICK;
        sHandler.sendMessageDelayed(message, TICK_MILLIS);
    }

    @Override
    public void run() {
        synchronized (TimerRunnable.class) {
            // The next tick is queued first, so a runTimer call made meanwhile finds it pending.
            postTick();

            long tick = SystemClock.elapsedRealtime();
            long elapsed = tick - mLastTick;
            mLastTick = tick;

            // "now" is the official (wall clock) time, in epoch milliseconds like the game's.
            GameController.getInstance(mContext).updateGameTime(mContext, elapsed, System.currentTimeMillis());
            if (mActivity != null) {
                mActivity.refreshUI();
            }
        }
    }
}
