/*
 * Records a goal scored from a penalty kick, with the scorer, the scoring team's name, both team
 * names and the score passed in. It follows the same pattern as Goal: LogItem captures the clock
 * time, game seconds and phase, this constructor sets the PENALTY_KICK_GOAL type and localized
 * name, and the text methods fill their own resources, falling back to null for social posts or a
 * no-details text for the log when anything throws.
 */
package com.taldebex.common.model.gamelog;

import android.content.Context;
import android.util.Log;

import com.taldebex.common.model.Player;
import com.cynevex.referee.R;

public class PenaltyGoal extends LogItem {

  private static String TAG = "RefereePRO - PenaltyGoal";

  private int awayGoals;
  private int homeGoals;
  private String teamName;
  private String homeTeam;
  private String awayTeam;

  /**
   * Empty constructor for Jackson, which fills the fields through the setters afterwards.
   */
  public PenaltyGoal() {
    super();
  }

  public PenaltyGoal(Context context,
      int timeInSeconds,
      int extraTimeSeconds,
      final Player player,
      final String teamId,
      final String teamName,
      final String homeTeam,
      final String awayTeam,
      final int homeGoals,
      final int awayGoals) {
    super(timeInSeconds, extraTimeSeconds, player, teamId, context);

    this.eventType = EventType.PENALTY_KICK_GOAL;
    this.eventTypeString = context.getString(R.string.PENALTY_KICK_GOAL);

    this.player = player;
    this.teamId = teamId;

    this.teamName = teamName;
    this.homeTeam = homeTeam;
    this.awayTeam = awayTeam;
    this.homeGoals = homeGoals;
    this.awayGoals = awayGoals;
  }

  /**
   * Resource arguments run time, scorer, team, home team, home goals, away goals, away team; the
   * time is blank for events in a break, and the text is cut to 140 characters.
   */
  @Override public String getFirstTwitterMessage(Context context) {
    try {
      String ret = context.getString(R.string.TWITTER_PENALTY_KICK_GOAL,
          getTwitterTime(context),
          player.name,
          teamName,
          homeTeam,
          homeGoals,
          awayGoals,
          awayTeam
      );
      return cutTo140Characters(ret, null);
    } catch (Exception e) {
      Log.e(TAG, "Exception reading TWITTER_PENALTY_KICK_GOAL:" + e);
      return null;
    }
  }

  /**
   * Falls back to the no-details text rather than null, for example when player is null and
   * reading its name throws.
   */
  @Override public String getLogDataDetails(Context context) {
    try {
      return context.getString(R.string.LOGDATA_PENALTY_KICK_GOAL, player.name, teamName);
    } catch (Exception e) {
      Log.e(TAG, "Exception reading LOGDATA_PENALTYGOAL:" + e);
      return context.getString(R.string.TXT_NO_LOGDATA_DETAILS);
    }
  }

  /**
   * Takes the same arguments as the tweet but keeps any break text in the time and is not
   * shortened.
   */
  @Override public String getFacebookMessage(Context context) {
    try {
      return context.getString(R.string.FB_PENALTY_KICK_GOAL,
          getFacebookTime(context),
          player.name,
          teamName,
          homeTeam,
          homeGoals,
          awayGoals,
          awayTeam
      );
    } catch (Exception e) {
      Log.e(TAG, "Exception reading FB_PENALTY_KICK_GOAL:" + e);
      return null;
    }
  }

  @Override public String getTeamId() {
    return teamId;
  }

  @Override public Player getPlayer() {
    return player;
  }

  public String getTeamName() {
    return teamName;
  }

  public void setTeamName(String teamName) {
    this.teamName = teamName;
  }

  public String getHomeTeam() {
    return homeTeam;
  }

  public void setHomeTeam(String homeTeam) {
    this.homeTeam = homeTeam;
  }

  public String getAwayTeam() {
    return awayTeam;
  }

  public void setAwayTeam(String awayTeam) {
    this.awayTeam = awayTeam;
  }

  public int getHomeGoals() {
    return homeGoals;
  }

  public void setHomeGoals(int homeGoals) {
    this.homeGoals = homeGoals;
  }

  public int getAwayGoals() {
    return awayGoals;
  }

  public void setAwayGoals(int awayGoals) {
    this.awayGoals = awayGoals;
  }

  public void setTeamId(String teamId) {
    this.teamId = teamId;
  }
}
