package com.cynevex.refereepro.util;

import android.content.Context;

import com.cynevex.referee.R;

/**
 * Maps card reason ids to localized text for each card colour, in three lengths. Every method
 * accepts ids 1 to 7. Any other value, including 0 and negatives, returns the TXT_UNKNOWN string
 * rather than throwing.
 */
public class LogUtil {
    /**
     * Long form of a red card reason. Id 7 is the double yellow case, so a red card shown after
     * two yellows is logged with reason 7 here and not with a yellow id.
     */
    public static String getRC_ReasonLong(Context context, int reasonId) {
        switch (reasonId) {
            case 1:
                return context.getString(R.string.RED_1_SERIOUS_FOUL_LONG);
            case 2:
                return context.getString(R.string.RED_2_VIOLENT_CONDUCT_LONG);
            case 3:
                return context.getString(R.string.RED_3_SPITTING_LONG);
            case 4:
                return context.getString(R.string.RED_4_DENYING_BALL_HANDING_LONG);
            case 5:
                return context.getString(R.string.RED_5_DENYING_GOALSCORE_LONG);
            case 6:
                return context.getString(R.string.RED_6_LANGUAGE_LONG);
            case 7:
                return context.getString(R.string.RED_7_DOUBLE_YELLOW_CARD_LONG);
            default:
                return context.getString(R.string.TXT_UNKNOWN);
        }
    }

    /**
     * Long form of a blue card reason. Blue and yellow share the same seven reasons in the same
     * order, so one id reads the same under either colour. Red ids do not line up with them.
     */
    public static String getBC_ReasonLong(Context context, int reasonId) {
        switch (reasonId) {
            case 1:
                return context.getString(R.string.BLUE_1_UNSPORTING_LONG);
            case 2:
                return context.getString(R.string.BLUE_2_DISSENT_LONG);
            case 3:
                return context.getString(R.string.BLUE_3_INFRIGMENT_LONG);
            case 4:
                return context.getString(R.string.BLUE_4_DELAYING_LONG);
            case 5:
                return context.getString(R.string.BLUE_5_DISTANCE_LONG);
            case 6:
                return context.getString(R.string.BLUE_6_ENTERING_LONG);
            case 7:
                return context.getString(R.string.BLUE_7_LEAVING_LONG);
            default:
                return context.getString(R.string.TXT_UNKNOWN);

        }
    }

    /**
     * Long form of a yellow card reason. Keep these ids in step with the blue mapping and with the
     * Mid and Short variants.
     */
    public static String getYC_ReasonLong(Context context, int reasonId) {
        switch (reasonId) {
            case 1:
                return context.getString(R.string.YELLOW_1_UNSPORTING_LONG);
            case 2:
                return context.getString(R.string.YELLOW_2_DISSENT_LONG);
            case 3:
                return context.getString(R.string.YELLOW_3_INFRIGMENT_LONG);
            case 4:
                return context.getString(R.string.YELLOW_4_DELAYING_LONG);
            case 5:
                return context.getString(R.string.YELLOW_5_DISTANCE_LONG);
            case 6:
                return context.getString(R.string.YELLOW_6_ENTERING_LONG);
            case 7:
                return context.getString(R.string.YELLOW_7_LEAVING_LONG);
            default:
                return context.getString(R.string.TXT_UNKNOWN);
        }
    }

    /**
     * Medium form of a red card reason. The id order must match getRC_ReasonLong and
     * getRC_ReasonShort. Otherwise one stored id would show different reasons in different views.
     */
    public static String getRC_ReasonMid(Context context, int reasonId) {
        switch (reasonId) {
            case 1:
                return context.getString(R.string.RED_1_SERIOUS_FOUL_MID);
            case 2:
                return context.getString(R.string.RED_2_VIOLENT_CONDUCT_MID);
            case 3:
                return context.getString(R.string.RED_3_SPITTING_MID);
            case 4:
                return context.getString(R.string.RED_4_DENYING_BALL_HANDING_MID);
            case 5:
                return context.getString(R.string.RED_5_DENYING_GOALSCORE_MID);
            case 6:
                return context.getString(R.string.RED_6_LANGUAGE_MID);
            case 7:
                return context.getString(R.string.RED_7_DOUBLE_YELLOW_CARD_MID);
            default:
                return context.getString(R.string.TXT_UNKNOWN);
        }
    }

    /**
     * Medium form of a blue card reason, using the _MID resources.
     */
    public static String getBC_ReasonMid(Context context, int reasonId) {
        switch (reasonId) {
            case 1:
                return context.getString(R.string.BLUE_1_UNSPORTING_MID);
            case 2:
                return context.getString(R.string.BLUE_2_DISSENT_MID);
            case 3:
                return context.getString(R.string.BLUE_3_INFRIGMENT_MID);
            case 4:
                return context.getString(R.string.BLUE_4_DELAYING_MID);
            case 5:
                return context.getString(R.string.BLUE_5_DISTANCE_MID);
            case 6:
                return context.getString(R.string.BLUE_6_ENTERING_MID);
            case 7:
                return context.getString(R.string.BLUE_7_LEAVING_MID);
            default:
                return context.getString(R.string.TXT_UNKNOWN);

        }
    }

    /**
     * Medium form of a yellow card reason, using the _MID resources.
     */
    public static String getYC_ReasonMid(Context context, int reasonId) {
        switch (reasonId) {
            case 1:
                return context.getString(R.string.YELLOW_1_UNSPORTING_MID);
            case 2:
                return context.getString(R.string.YELLOW_2_DISSENT_MID);
            case 3:
                return context.getString(R.string.YELLOW_3_INFRIGMENT_MID);
            case 4:
                return context.getString(R.string.YELLOW_4_DELAYING_MID);
            case 5:
                return context.getString(R.string.YELLOW_5_DISTANCE_MID);
            case 6:
                return context.getString(R.string.YELLOW_6_ENTERING_MID);
            case 7:
                return context.getString(R.string.YELLOW_7_LEAVING_MID);
            default:
                return context.getString(R.string.TXT_UNKNOWN);
        }

    }


    /**
     * Shortest form of a red card reason, using the resources with no length suffix.
     */
    public static String getRC_ReasonShort(Context context, int reasonId) {
        switch (reasonId) {
            case 1:
                return context.getString(R.string.RED_1_SERIOUS_FOUL);
            case 2:
                return context.getString(R.string.RED_2_VIOLENT_CONDUCT);
            case 3:
                return context.getString(R.string.RED_3_SPITTING);
            case 4:
                return context.getString(R.string.RED_4_DENYING_BALL_HANDING);
            case 5:
                return context.getString(R.string.RED_5_DENYING_GOALSCORE);
            case 6:
                return context.getString(R.string.RED_6_LANGUAGE);
            case 7:
                return context.getString(R.string.RED_7_DOUBLE_YELLOW_CARD);
            default:
                return context.getString(R.string.TXT_UNKNOWN);
        }
    }

    /**
     * Shortest form of a blue card reason, using the resources with no length suffix.
     */
    public static String getBC_ReasonShort(Context context, int reasonId) {
        switch (reasonId) {
            case 1:
                return context.getString(R.string.BLUE_1_UNSPORTING);
            case 2:
                return context.getString(R.string.BLUE_2_DISSENT);
            case 3:
                return context.getString(R.string.BLUE_3_INFRIGMENT);
            case 4:
                return context.getString(R.string.BLUE_4_DELAYING);
            case 5:
                return context.getString(R.string.BLUE_5_DISTANCE);
            case 6:
                return context.getString(R.string.BLUE_6_ENTERING);
            case 7:
                return context.getString(R.string.BLUE_7_LEAVING);
            default:
                return context.getString(R.string.TXT_UNKNOWN);

        }
    }

    /**
     * Shortest form of a yellow card reason, using the resources with no length suffix.
     */
    public static String getYC_ReasonShort(Context context, int reasonId) {
        switch (reasonId) {
            case 1:
                return context.getString(R.string.YELLOW_1_UNSPORTING);
            case 2:
                return context.getString(R.string.YELLOW_2_DISSENT);
            case 3:
                return context.getString(R.string.YELLOW_3_INFRIGMENT);
            case 4:
                return context.getString(R.string.YELLOW_4_DELAYING);
            case 5:
                return context.getString(R.string.YELLOW_5_DISTANCE);
            case 6:
                return context.getString(R.string.YELLOW_6_ENTERING);
            case 7:
                return context.getString(R.string.YELLOW_7_LEAVING);
            default:
                return context.getString(R.string.TXT_UNKNOWN);
        }
    }

}
