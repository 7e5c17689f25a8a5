/*
 * Adds a fixed penalty-kick count of 5 to the shared game-type rules, and maps a rule-type id to a
 * localized display label.
 */
package com.taldebex.common.model;

import android.content.Context;

import com.cynevex.referee.R;

public class GameType extends CommonGameType {
    public final int penaltyKicksQty;

    public GameType() {
        penaltyKicksQty= 5;
    }

    /**
     * Any id other than the classic, indoor or custom constants, unknown ones included, falls back
     * to the classic label.
     */
    public static String gameTypeIdToString(Context context, int gameTypeId) {
        if(gameTypeId == CLASSIC_GAME_RULE_TYPE) {
            return context.getString(R.string.TXT_CLASSIC);
        }else if(gameTypeId == INDOOR_GAME_RULE_TYPE){
            return context.getString(R.string.TXT_INDOOR);
        }else if(gameTypeId == CUSTOM_GAME_RULE_TYPE){
            return context.getString(R.string.TXT_CUSTOM_GAME_RULE);
        }else {
            return context.getString(R.string.TXT_CLASSIC);
        }
    }
}
