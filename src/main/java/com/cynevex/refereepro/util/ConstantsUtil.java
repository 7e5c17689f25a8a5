package com.cynevex.refereepro.util;

/**
 * App-wide constants: backend hosts, break warnings and row statuses of the local database.
 */
public final class ConstantsUtil {

    /**
     * True talks to the staging server, false to the live one.
     */
    public static final boolean DEV_MODE = false;

    /**
     * Host names without scheme; callers add "http://" and a path such as "/image/".
     */
    public static final String LIVE_SERVER = "live.sportsapp.example";
    public static final String STAGING_SERVER = "staging.sportsapp.example";

    /**
     * Seconds before the end of a period when the short and then the long vibration are given.
     * The first must be greater than the second, so it comes earlier.
     */
    public static final int FIRST_VIBRATE_SECONDS_BEFORE_BREAK = 60;
    public static final int SECOND_VIBRATE_SECONDS_BEFORE_BREAK = 30;

    /**
     * Vibration lengths in milliseconds.
     */
    public static final long HALF_ALERT_SHORT_VIBRATE = 500;
    public static final long HALF_ALERT_LONG_VIBRATE = 1500;

    /**
     * Values of the _status column: a row as received from the server, or added on the device.
     */
    public static final int STATUS_SYNCHRONIZED = 0;
    public static final int STATUS_ADDED = 1;

    private ConstantsUtil() {
    }
}
