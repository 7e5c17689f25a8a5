/*
 * Records a regular goal in the game log: the scorer, the scoring team's name, both team names and
 * the score handed in by the caller. The LogItem constructor captures the clock time, the game
 * seconds and the current phase, and this constructor then marks the event as GOAL with its
 * localized name. The three text methods fill string resources with these fields; each catches any
 * exception, logs it, and falls back to null for social posts or to a no-details text for the log.
 */
package com.taldebex.common.model.gamelog;

import android.content.Context;
import android.util.Log;

import com.taldebex.common.model.Player;
import com.cynevex.referee.R;

public class Goal extends LogItem {

  private static String TAG = "RefereePRO - Goal";
  private int awayGoals;
  private int homeGoals;
  private String teamName;
  private String homeTeam;
  private String awayTeam;

  /**
   * Leaves all fields at their defaults so Jackson can create the object and fill it through the
   * setters.
   */
  public Goal() {
    super();
  }

  public Goal(Context context,
      final int timeInSeconds,
      final int extraTimeSeconds,
      final Player player,
      final String teamId,
      final String teamName,
      final String homeTeam,
      final String awayTeam,
      final int homeGoals,
      final int awayGoals) {
    super(timeInSeconds, extraTimeSeconds, player, teamId, context);
    this.eventType = EventType.GOAL;
    this.eventTypeString = context.getString(R.string.GOAL);

    this.player = player;
    this.teamId = teamId;
    this.teamName = teamName;
    this.homeTeam = homeTeam;
    this.awayTeam = awayTeam;
    this.homeGoals = homeGoals;
    this.awayGoals = awayGoals;
  }

  /**
   * Resource arguments go in the order time, scorer, team, home team, home goals, away goals, away
   * team; the time is empty when the event falls in a break, and the result is cut to 140
   * characters.
   */
  @Override public String getFirstTwitterMessage(Context context) {
    try {
      String ret = context.getString(R.string.TWITTER_GOAL,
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
      Log.e(TAG, "Exception reading TWITTER_GOAL:" + e);
      return null;
    }
  }

  /**
   * Falls back to the no-details text rather than null, for example when player is null and
   * reading its name throws.
   */
  @Override public String getLogDataDetails(Context context) {
    try {
      return context.getString(R.string.LOGDATA_GOAL, player.name, teamName);
    } catch (Exception e) {
      Log.e(TAG, "Exception reading LOGDATA_GOAL:" + e);
      return context.getString(R.string.TXT_NO_LOGDATA_DETAILS);
    }
  }

  /**
   * Same arguments as the tweet, but the time keeps the break text and the message is not
   * shortened.
   */
  @Override public String getFacebookMessage(Context context) {
    try {
      return context.getString(R.string.FB_GOAL,
          getFacebookTime(context),
          player.name,
          teamName,
          homeTeam,
          homeGoals,
          awayGoals,
          awayTeam
      );
    } catch (Exception e) {
      Log.e(TAG, "Exception reading FB_GOAL:" + e);
      return null;
    }
  }

  @Override public Player getPlayer() {
    return player;
  }

  public String getTeamName() {
    return teamName;
  }

  @Override public String getTeamId() {
    return teamId;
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

  public void setTeamName(String teamName) {
    this.teamName = teamName;
  }
}
