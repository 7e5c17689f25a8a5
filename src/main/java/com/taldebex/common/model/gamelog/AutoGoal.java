package com.taldebex.common.model.gamelog;

import android.content.Context;

import com.taldebex.common.model.Player;
import com.cynevex.referee.R;

/**
 * Own goal event: a Goal with code 5. teamId is the team of the player who scored it, so the goal
 * counts for the other team.
 */
public class AutoGoal extends Goal {

  public AutoGoal() {
    super();
  }

  /**
   * The game phase is taken from GameController inside the super constructor, so build the own
   * goal while the game is still in the phase it belongs to. The context must not be null.
   */
  public AutoGoal(Context context,
      final int timeInSeconds,
      final int extraTimeSeconds,
      final Player player,
      final String teamId,
      final String teamName,
      final String homeTeam,
      final String awayTeam,
      final int homeGoals,
      final int awayGoals) {
    super(context, timeInSeconds, extraTimeSeconds, player, teamId, teamName, homeTeam, awayTeam,
        homeGoals, awayGoals);
    this.eventType = EventType.AUTOGOAL;
    this.eventTypeString = context.getString(R.string.AUTOGOAL);
  }
}
