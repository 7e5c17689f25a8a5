/*
 * Records one penalty kick with its player, team and whether it was scored, taking no game
 * seconds. It yields no Twitter or Facebook post and only the generic no-details log text, so its
 * outcome lives only in its fields.
 */
package com.taldebex.common.model.gamelog;

import android.content.Context;

import com.taldebex.common.model.Player;
import com.cynevex.referee.R;

public class PenaltyKick extends LogItem {

  private boolean scored;

  public PenaltyKick() {
    super();
  }

  public PenaltyKick(Context context, final Player player, final String teamId, final boolean scored) {
    // Both second counts are 0, so unless the stored phase gives a break text its label reads
    // "(1')".
    super(0, 0, player, teamId, context);
    this.eventType = EventType.PENALTY_KICK;
    this.eventTypeString = context.getString(R.string.PENALTY_KICK);
    this.player = player;
    this.scored = scored;
  }

  @Override public String getFirstTwitterMessage(Context context) {
    return null;
  }

  @Override public String getLogDataDetails(Context context) {
    return context.getString(R.string.TXT_NO_LOGDATA_DETAILS);
  }

  @Override public String getFacebookMessage(Context context) {
    return null;
  }

  @Override public String getTeamId() {
    return teamId;
  }

  public void setTeamId(String teamId) {
    this.teamId = teamId;
  }

  @Override public Player getPlayer() {
    return player;
  }

  public boolean isScored() {
    return scored;
  }

  public void setScored(boolean scored) {
    this.scored = scored;
  }
}
