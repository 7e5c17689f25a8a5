/*
 * Turns card-reason codes from the game log into localized text for display. There are nine
 * lookups, one for each pair of card colour (red, blue, yellow) and text length (long, mid,
 * short). Each lookup maps the seven reason constants of its colour's reason class to a string
 * resource and returns the TXT_UNKNOWN text for any other code. All of them resolve text through
 * the given context, so the language follows that context's resources.
 */
package com.cynevex.refereepro.util;

import android.content.Context;

import com.cynevex.referee.R;
import com.taldebex.common.model.gamelog.BlueCardReason;
import com.taldebex.common.model.gamelog.RedCardReason;
import com.taldebex.common.model.gamelog.YellowCardReason;

/**
 * Holds only static methods and no state. Nothing is cached, so each call reads the resource
 * again.
 */
public class LogUtil {
    /**
     * Long red-card wording. A code that matches none of the seven RedCardReason constants yields
     * the unknown text rather than an exception. A null context throws NullPointerException when
     * getString is called.
     */
    public static String getRC_ReasonLong(Context context, int reasonId) {
        switch (reasonId) {
            case RedCardReason.SERIOUS_FOUL:
                return context.getString(R.string.RED_1_SERIOUS_FOUL_LONG);
            case RedCardReason.VIOLENT_CONDUCT:
                return context.getString(R.string.RED_2_VIOLENT_CONDUCT_LONG);
            case RedCardReason.SPITTING_PERSON:
                return context.getString(R.string.RED_3_SPITTING_LONG);
            case RedCardReason.DENYING_GOAL:
                return context.getString(R.string.RED_4_DENYING_BALL_HANDING_LONG);
            case RedCardReason.DENYING_GOALSCORE:
                return context.getString(R.string.RED_5_DENYING_GOALSCORE_LONG);
            case RedCardReason.OFFENSIVE_LANGUAGE:
                return context.getString(R.string.RED_6_LANGUAGE_LONG);
            // Only the number is compared, so a code taken from YellowCardReason may hit this or
            // another red case if the values happen to be equal.
            case RedCardReason.YELLOW_CARDS:
                return context.getString(R.string.RED_7_DOUBLE_YELLOW_CARD_LONG);
            // Catches every unlisted int, so a reason constant added without a case here shows up
            // as unknown instead of failing.
            default:
                return context.getString(R.string.TXT_UNKNOWN);
        }
    }

    /**
     * Blue and yellow reasons share constant names, but these cases read BlueCardReason values, so
     * the code must come from the class that matches the card colour.
     */
    public static String getBC_ReasonLong(Context context, int reasonId) {
        switch (reasonId) {
            // Case labels must be compile-time constants with distinct values within one switch,
            // so two BlueCardReason constants with the same number would not compile.
            case BlueCardReason.UNSPORTING_BEHAVIOUR:
                return context.getString(R.string.BLUE_1_UNSPORTING_LONG);
            case BlueCardReason.DISSENT_BY_WORD:
                return context.getString(R.string.BLUE_2_DISSENT_LONG);
            case BlueCardReason.PERSISTENT_INFRINGEMENT:
                return context.getString(R.string.BLUE_3_INFRIGMENT_LONG);
            case BlueCardReason.DELAYING_PLAY:
                return context.getString(R.string.BLUE_4_DELAYING_LONG);
            case BlueCardReason.RESPECT_DISTANCE:
                return context.getString(R.string.BLUE_5_DISTANCE_LONG);
            case BlueCardReason.ENTERING_WITHOUT_PERMISSION:
                return context.getString(R.string.BLUE_6_ENTERING_LONG);
            case BlueCardReason.LEAVING_WITHOUT_PERMISSION:
                return context.getString(R.string.BLUE_7_LEAVING_LONG);
            // Unknown blue codes return the same unknown text as red and yellow ones, so the
            // colour cannot be told from this output.
            default:
                return context.getString(R.string.TXT_UNKNOWN);

        }
    }

    /**
     * Covers the same seven reason names as the blue lookup, but checks them against
     * YellowCardReason numbers and returns YELLOW_ resources.
     */
    public static String getYC_ReasonLong(Context context, int reasonId) {
        switch (reasonId) {
            case YellowCardReason.UNSPORTING_BEHAVIOUR:
                return context.getString(R.string.YELLOW_1_UNSPORTING_LONG);
            case YellowCardReason.DISSENT_BY_WORD:
                return context.getString(R.string.YELLOW_2_DISSENT_LONG);
            case YellowCardReason.PERSISTENT_INFRINGEMENT:
                return context.getString(R.string.YELLOW_3_INFRIGMENT_LONG);
            case YellowCardReason.DELAYING_PLAY:
                return context.getString(R.string.YELLOW_4_DELAYING_LONG);
            case YellowCardReason.RESPECT_DISTANCE:
                return context.getString(R.string.YELLOW_5_DISTANCE_LONG);
            case YellowCardReason.ENTERING_WITHOUT_PERMISSION:
                return context.getString(R.string.YELLOW_6_ENTERING_LONG);
            case YellowCardReason.LEAVING_WITHOUT_PERMISSION:
                return context.getString(R.string.YELLOW_7_LEAVING_LONG);
            default:
                return context.getString(R.string.TXT_UNKNOWN);
        }
    }

    /**
     * Mid-length red wording. It uses the same cases and unknown fallback as the long version, so
     * a change to the red reasons must be repeated in all three red methods.
     */
    public static String getRC_ReasonMid(Context context, int reasonId) {
        switch (reasonId) {
            case RedCardReason.SERIOUS_FOUL:
                return context.getString(R.string.RED_1_SERIOUS_FOUL_MID);
            case RedCardReason.VIOLENT_CONDUCT:
                return context.getString(R.string.RED_2_VIOLENT_CONDUCT_MID);
            case RedCardReason.SPITTING_PERSON:
                return context.getString(R.string.RED_3_SPITTING_MID);
            case RedCardReason.DENYING_GOAL:
                return context.getString(R.string.RED_4_DENYING_BALL_HANDING_MID);
            case RedCardReason.DENYING_GOALSCORE:
                return context.getString(R.string.RED_5_DENYING_GOALSCORE_MID);
            case RedCardReason.OFFENSIVE_LANGUAGE:
                return context.getString(R.string.RED_6_LANGUAGE_MID);
            case RedCardReason.YELLOW_CARDS:
                return context.getString(R.string.RED_7_DOUBLE_YELLOW_CARD_MID);
            default:
                return context.getString(R.string.TXT_UNKNOWN);
        }
    }

    /**
     * Mid-length blue wording. It matches getBC_ReasonLong case for case and returns the _MID
     * resources.
     */
    public static String getBC_ReasonMid(Context context, int reasonId) {
        switch (reasonId) {
            case BlueCardReason.UNSPORTING_BEHAVIOUR:
                return context.getString(R.string.BLUE_1_UNSPORTING_MID);
            case BlueCardReason.DISSENT_BY_WORD:
                return context.getString(R.string.BLUE_2_DISSENT_MID);
            case BlueCardReason.PERSISTENT_INFRINGEMENT:
                return context.getString(R.string.BLUE_3_INFRIGMENT_MID);
            case BlueCardReason.DELAYING_PLAY:
                return context.getString(R.string.BLUE_4_DELAYING_MID);
            case BlueCardReason.RESPECT_DISTANCE:
                return context.getString(R.string.BLUE_5_DISTANCE_MID);
            case BlueCardReason.ENTERING_WITHOUT_PERMISSION:
                return context.getString(R.string.BLUE_6_ENTERING_MID);
            case BlueCardReason.LEAVING_WITHOUT_PERMISSION:
                return context.getString(R.string.BLUE_7_LEAVING_MID);
            default:
                return context.getString(R.string.TXT_UNKNOWN);

        }
    }

    /**
     * Mid-length yellow wording. It mirrors the blue mid lookup, using YellowCardReason constants.
     */
    public static String getYC_ReasonMid(Context context, int reasonId) {
        switch (reasonId) {
            case YellowCardReason.UNSPORTING_BEHAVIOUR:
                return context.getString(R.string.YELLOW_1_UNSPORTING_MID);
            case YellowCardReason.DISSENT_BY_WORD:
                return context.getString(R.string.YELLOW_2_DISSENT_MID);
            case YellowCardReason.PERSISTENT_INFRINGEMENT:
                return context.getString(R.string.YELLOW_3_INFRIGMENT_MID);
            case YellowCardReason.DELAYING_PLAY:
                return context.getString(R.string.YELLOW_4_DELAYING_MID);
            case YellowCardReason.RESPECT_DISTANCE:
                return context.getString(R.string.YELLOW_5_DISTANCE_MID);
            case YellowCardReason.ENTERING_WITHOUT_PERMISSION:
                return context.getString(R.string.YELLOW_6_ENTERING_MID);
            case YellowCardReason.LEAVING_WITHOUT_PERMISSION:
                return context.getString(R.string.YELLOW_7_LEAVING_MID);
            default:
                return context.getString(R.string.TXT_UNKNOWN);
        }

    }


    /**
     * Shortest red labels, taken from resources without a length suffix. It accepts the same codes
     * as the mid and long versions.
     */
    public static String getRC_ReasonShort(Context context, int reasonId) {
        switch (reasonId) {
            case RedCardReason.SERIOUS_FOUL:
                return context.getString(R.string.RED_1_SERIOUS_FOUL);
            case RedCardReason.VIOLENT_CONDUCT:
                return context.getString(R.string.RED_2_VIOLENT_CONDUCT);
            case RedCardReason.SPITTING_PERSON:
                return context.getString(R.string.RED_3_SPITTING);
            case RedCardReason.DENYING_GOAL:
                return context.getString(R.string.RED_4_DENYING_BALL_HANDING);
            case RedCardReason.DENYING_GOALSCORE:
                return context.getString(R.string.RED_5_DENYING_GOALSCORE);
            case RedCardReason.OFFENSIVE_LANGUAGE:
                return context.getString(R.string.RED_6_LANGUAGE);
            // Here too the YELLOW_CARDS constant is a red-card reason of its own, mapped to the
            // short double-yellow label.
            case RedCardReason.YELLOW_CARDS:
                return context.getString(R.string.RED_7_DOUBLE_YELLOW_CARD);
            default:
                return context.getString(R.string.TXT_UNKNOWN);
        }
    }

    /**
     * Short blue labels. A code valid for blue returns its label even when the caller meant a
     * yellow card, because only the number is checked.
     */
    public static String getBC_ReasonShort(Context context, int reasonId) {
        switch (reasonId) {
            case BlueCardReason.UNSPORTING_BEHAVIOUR:
                return context.getString(R.string.BLUE_1_UNSPORTING);
            case BlueCardReason.DISSENT_BY_WORD:
                return context.getString(R.string.BLUE_2_DISSENT);
            case BlueCardReason.PERSISTENT_INFRINGEMENT:
                return context.getString(R.string.BLUE_3_INFRIGMENT);
            case BlueCardReason.DELAYING_PLAY:
                return context.getString(R.string.BLUE_4_DELAYING);
            case BlueCardReason.RESPECT_DISTANCE:
                return context.getString(R.string.BLUE_5_DISTANCE);
            case BlueCardReason.ENTERING_WITHOUT_PERMISSION:
                return context.getString(R.string.BLUE_6_ENTERING);
            case BlueCardReason.LEAVING_WITHOUT_PERMISSION:
                return context.getString(R.string.BLUE_7_LEAVING);
            default:
                return context.getString(R.string.TXT_UNKNOWN);

        }
    }

    /**
     * Short yellow labels, the last of the nine lookups. Like the others, it returns text for
     * every int and never null.
     */
    public static String getYC_ReasonShort(Context context, int reasonId) {
        switch (reasonId) {
            case YellowCardReason.UNSPORTING_BEHAVIOUR:
                return context.getString(R.string.YELLOW_1_UNSPORTING);
            case YellowCardReason.DISSENT_BY_WORD:
                return context.getString(R.string.YELLOW_2_DISSENT);
            case YellowCardReason.PERSISTENT_INFRINGEMENT:
                return context.getString(R.string.YELLOW_3_INFRIGMENT);
            case YellowCardReason.DELAYING_PLAY:
                return context.getString(R.string.YELLOW_4_DELAYING);
            case YellowCardReason.RESPECT_DISTANCE:
                return context.getString(R.string.YELLOW_5_DISTANCE);
            case YellowCardReason.ENTERING_WITHOUT_PERMISSION:
                return context.getString(R.string.YELLOW_6_ENTERING);
            case YellowCardReason.LEAVING_WITHOUT_PERMISSION:
                return context.getString(R.string.YELLOW_7_LEAVING);
            // This default text is the same one shared by every lookup in this class.
            default:
                return context.getString(R.string.TXT_UNKNOWN);
        }
    }

}
