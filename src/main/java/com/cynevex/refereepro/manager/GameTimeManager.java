/*
 * Lazy singleton whose one action ends the current game. It reads the game and extra seconds, both
 * team names, and the goal counts from the GameController singleton, then passes them to
 * addLogItem as a StopGame entry. It holds no state of its own, so every value comes from
 * GameController at call time. Home and away teams must already be set there, since their teamName
 * is read directly.
 */
package com.cynevex.refereepro.manager;

import android.content.Context;

import com.taldebex.common.model.Game;
import com.taldebex.common.model.gamelog.StopGame;

public class GameTimeManager {

    private static GameTimeManager sInstance;

    public static GameTimeManager getInstance() {
        if (sInstance == null) {
            sInstance = new GameTimeManager();
        }
        return sInstance;
    }

    private GameTimeManager() {
    }

    /**
     * Reads the times, team names and goals from GameController and logs a StopGame built from
     * them on the game, as the other events are (addLogItem also saves the game).
     */
    public void forceStopGame(Context context) {
        int stoppageTime = GameController.getInstance(context).getGameExtraSeconds(context);
        int gameTime = GameController.getInstance(context).getGameSeconds(context);
        final String homeName = GameController.getInstance(context).getHomeTeam(context).teamName;
        final String awayName = GameController.getInstance(context).getAwayTeam(context).teamName;
        final int goalsHome = GameController.getInstance(context).getGame().getGoalsTeamHome();
        final int goalsAway = GameController.getInstance(context).getGame().getGoalsTeamAway();

        final Game game = GameController.getInstance(context).getGame();
        final int penaltyGoalsHome = game.penaltyGoalTeamHome;
        final int penaltyGoalsAway = game.penaltyGoalTeamAway;
        // Penalties count as played when either side scored at least one penalty goal; for
        // example, 0 and 0 gives false, while 3 and 0 gives true.
        final boolean penaltiesPlayed = penaltyGoalsHome > 0 || penaltyGoalsAway > 0;

        GameController.getInstance(context).addLogItem(context, new StopGame(context, gameTime, stoppageTime, homeName, awayName,
                goalsHome, goalsAway, penaltyGoalsHome, penaltyGoalsAway, penaltiesPlayed));
    }

}
