/*
 * Records a red card with the player, the team name and a numeric reason, plus notes set only
 * through setNotes. showReason, fixed at construction, chooses between resources with and without
 * the reason text for Twitter and Facebook, while the log details include the reason code and its
 * long text from LogUtil in every case. Each text method catches any exception, logs it and
 * returns null, or the no-details text for the log.
 */
package com.taldebex.common.model.gamelog;

import android.content.Context;
import android.util.Log;

import com.taldebex.common.model.Player;
import com.cynevex.referee.R;
import com.cynevex.refereepro.util.LogUtil;

public class RedCard extends LogItem {

  private static String TAG = "RefereePRO - RedCard";

  private boolean showReason;
  private String teamName;
  /**
   * Reason code handed to LogUtil's getRC_ReasonMid for the posts and getRC_ReasonLong for the log
   * details.
   */
  public int cardReason;
  private String notes;

  public RedCard() {
    super();
  }

  public RedCard(Context context, int timeInSeconds, int extraTimeSeconds, final Player player,
      final String teamId, final String teamName, final boolean showCardReason,
      final int cardReason) {
    super(timeInSeconds, extraTimeSeconds, player, teamId, context);
    this.eventType = EventType.RED_CARD;
    this.eventTypeString = context.getString(R.string.RED_CARD);

    this.player = player;
    this.teamId = teamId;

    this.teamName = teamName;
    this.showReason = showCardReason;
    this.cardReason = cardReason;
  }

  /**
   * With showReason set, the reason text is added as a fourth argument; either message is then cut
   * to 140 characters.
   */
  @Override public String getFirstTwitterMessage(Context context) {
    try {
      String ret;
      if (showReason) {
        ret = context.getString(R.string.TWITTER_RED_CARD_WITH_REASON, getTwitterTime(context),
            player.name, teamName, LogUtil.getRC_ReasonMid(context, cardReason));
      } else {
        ret = context.getString(R.string.TWITTER_RED_CARD, getTwitterTime(context), player.name,
            teamName);
      }
      return cutTo140Characters(ret, null);
    } catch (Exception e) {
      Log.e(TAG, "Exception reading TWITTER_RED_CARD:" + e);
      return null;
    }
  }

  /**
   * Passes both the raw reason code and its long text, whatever showReason says.
   */
  @Override public String getLogDataDetails(Context context) {
    try {
      return context.getString(R.string.LOGDATA_RED_CARD, player.name, teamName, cardReason,
          LogUtil.getRC_ReasonLong(context, cardReason));
    } catch (Exception e) {
      Log.e(TAG, "Exception reading LOGDATA_RED_CARD:" + e);
      return context.getString(R.string.TXT_NO_LOGDATA_DETAILS);
    }
  }

  /**
   * Picks the resource the same way as the tweet but keeps break text in the time and does not
   * shorten the result.
   */
  @Override public String getFacebookMessage(Context context) {
    try {
      String ret;
      if (showReason) {
        ret = context.getString(R.string.FB_RED_CARD_WITH_REASON, getFacebookTime(context),
            player.name, teamName, LogUtil.getRC_ReasonMid(context, cardReason));
      } else {
        ret = context.getString(R.string.FB_RED_CARD, getFacebookTime(context), player.name,
            teamName);
      }
      return ret;
    } catch (Exception e) {
      Log.e(TAG, "Exception reading FB_RED_CARD:" + e);
      return null;
    }
  }

  @Override public Player getPlayer() {
    return player;
  }

  @Override public String getTeamId() {
    return teamId;
  }

  public void setTeamId(String teamId) {
    this.teamId = teamId;
  }

  public String getTeamName() {
    return teamName;
  }

  public void setTeamName(String teamName) {
    this.teamName = teamName;
  }

  public int getCardReason() {
    return cardReason;
  }

  public void setCardReason(int cardReason) {
    this.cardReason = cardReason;
  }

  public String getNotes() {
    return notes;
  }

  public void setNotes(String notes) {
    this.notes = notes;
  }
}
