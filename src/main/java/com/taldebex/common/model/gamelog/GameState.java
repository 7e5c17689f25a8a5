/*
 * Defines the integer code for each phase of a match, from setup and team selection through the
 * halves, breaks, extra time and penalties to pause, finish and crash, and turns a code back into
 * its constant name for logs. LogItem stores one of these codes when an event is created and
 * switches on it to decide whether the event shows its game time or a break text.
 */
package com.taldebex.common.model.gamelog;

public class GameState {

  public static final int GAME_INIT = 0;
  public static final int SELECT_GAME_TYPE = 1;
  public static final int SELECT_DIVISION = 2;
  public static final int SELECT_HOME_TEAM = 3;
  public static final int HOME_TEAM_ALIGNMENT = 4;
  public static final int SELECT_AWAY_TEAM = 5;
  public static final int AWAY_TEAM_ALIGNMENT = 6;
  public static final int READY_TO_START = 7;
  /**
   * Codes 8 to 15 follow the order of play, each break sitting between the periods it separates.
   */
  public static final int FIRST_HALF = 8;
  public static final int HALF_BREAK = 9;
  public static final int SECOND_HALF = 10;
  public static final int BREAK_BEFORE_EXTRA_TIME = 11;
  public static final int FIRST_EXTRA_HALF = 12;
  public static final int EXTRA_HALF_BREAK = 13;
  public static final int SECOND_EXTRA_HALF = 14;
  public static final int PENALTY_HALF = 15;
  public static final int GAME_PAUSED = 16;
  public static final int GAME_FINISHED = 17;
  public static final int GAME_CRASHED = 18;

  /**
   * Returns the constant's own name; any code outside 0 to 18 falls through to the prefixed
   * number, so LogItem's default state of -1 prints as "UNKOWN_STATE: -1".
   */
  public static String getGameStateAsString(int gameState) {
    switch (gameState) {
      case GAME_INIT:
        return "GAME_INIT";
      case SELECT_GAME_TYPE:
        return "SELECT_GAME_TYPE";
      case SELECT_DIVISION:
        return "SELECT_DIVISION";
      case SELECT_HOME_TEAM:
        return "SELECT_HOME_TEAM";
      case SELECT_AWAY_TEAM:
        return "SELECT_AWAY_TEAM";
      case HOME_TEAM_ALIGNMENT:
        return "HOME_TEAM_ALIGNMENT";
      case AWAY_TEAM_ALIGNMENT:
        return "AWAY_TEAM_ALIGNMENT";
      case READY_TO_START:
        return "READY_TO_START";
      case FIRST_HALF:
        return "FIRST_HALF";
      case HALF_BREAK:
        return "HALF_BREAK";
      case SECOND_HALF:
        return "SECOND_HALF"; // normal time ends
      case BREAK_BEFORE_EXTRA_TIME:
        return "BREAK_BEFORE_EXTRA_TIME";
      case FIRST_EXTRA_HALF:
        return "FIRST_EXTRA_HALF";
      case EXTRA_HALF_BREAK:
        return "EXTRA_HALF_BREAK"; // extra time break
      case SECOND_EXTRA_HALF:
        return "SECOND_EXTRA_HALF"; // extra time ends
      case PENALTY_HALF:
        return "PENALTY_HALF";
      case GAME_PAUSED:
        return "GAME_PAUSED";
      case GAME_FINISHED:
        return "GAME_FINISHED";
      case GAME_CRASHED:
        return "GAME_CRASHED";
    }
    return "UNKOWN_STATE: " + gameState;
  }
}
