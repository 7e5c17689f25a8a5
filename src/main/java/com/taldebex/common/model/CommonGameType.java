/*
 * Game type settings held as public fields, plus integer constants for rule types and for the
 * sentinel values stored in those settings.
 */
package com.taldebex.common.model;

public class CommonGameType {
    //game rule types
    public static final int CLASSIC_GAME_RULE_TYPE = 0;
    public static final int INDOOR_GAME_RULE_TYPE = 1;
    public static final int CUSTOM_GAME_RULE_TYPE = 2;
    public static final int OFFLINE_GAME_RULE_TYPE = 3;
    public static final int EXTRA_TIME_RULE_TYPE = 4;
    public static final int SEASON_GAME_RULE_TYPE = 5;
    //substitutions
    public static final int SUBSTITUIONS_NO = -100;
    public static final int SUBSTITUTIONS_NOT_NOTED = -101;
    public static final int SUBSTITUTIONS_UNLIMITED = -102;
    public static final int SUBSTITUTIONS_MORE_THAN = -103;
    //over time
    public static final int OVER_TIME_NO = -200;
    public static final int OVER_TIME_COMPLETE = -201;
    public static final int OVER_TIME_SILVER = -202;
    public static final int OVER_TIME_GOLDEN = -203;
    //free conditions for number of players
    public static final int FREE_TOTAL_PLAYERS = -104;
    //bench players
    public static final int BENCH_MORE_THAN_7 = -8;
    public static final int BENCH_MORE_THAN_9 = -9;

    public String gameTypeId;
    public String gameTypeName;
    public int parentGameType;
    public int numberOfPlayers;
    public int numberOfSubstitutions;
    public int overTime;
    public int overTimeLength;
    public int numberOfBenchPlayers;
    public boolean blueCard;
    public boolean penalty;
    public int lengthOfAHalf;
}
