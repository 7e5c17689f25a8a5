package com.taldebex.common.client;

/**
 * Each command string equals its constant's name, so GET_CREDITS is sent as "GET_CREDITS".
 */
public class CommandTypes {
    //authentication commands
    public static final String LOGIN = "LOGIN";
    //credits commands
    public static final String GET_CREDITS = "GET_CREDITS";
    //league commands
    public static final String GET_LEAGUES = "GET_LEAGUES";
    //team commands
    public static final String GET_TEAM = "GET_TEAM";
    //game commands
    public static final String GET_GAME = "GET_GAME";
    //game type commands
    public static final String GET_GAME_TYPE = "GET_GAME_TYPE";
}
