package com.taldebex.common.client;

/**
 * Entries up to SAVE_TEAMS are bare request names. LOGIN and later entries are REST paths under
 * "rest/", even where the name matches a CommandTypes constant.
 */
public class RequestTypes {
    //GET request types
    public static final String GET_TWITTER_TEAMS = "GetTwitterTeams";
    public static final String GET_FB_TEAMS = "GetFbTeams";
    public static final String GET_MESSAGE = "GetMessage";
    public static final String GET_COUNTER = "GetCounter";
    //POST request types
    public static final String SAVE_MESSAGE = "SaveMessage";
    public static final String SAVE_LINEUPS_MESSAGE = "SaveLineupsMessage";
    public static final String ADD_FB_FOLLOWER = "AddFBFollower";
    public static final String ADD_TWITTER_FOLLOWER = "AddTwitterFollower";
    public static final String SAVE_TEAMS = "SaveTeams";
    //authentication request types
    public static final String LOGIN = "rest/auth";
    //credits request types
    public static final String GET_CREDITS = "rest/credits";
    //league request types
    public static final String GET_LEAGUES = "rest/leagues";
    //team request types
    public static final String GET_TEAMS = "rest/leagueteams";
    //game request types
    public static final String UPDATE_GAME = "rest/game";
}
