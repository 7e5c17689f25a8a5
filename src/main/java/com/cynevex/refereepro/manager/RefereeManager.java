/*
 * Process-wide holder for referee state, and a front to remote calls and local team storage.
 * initialize must run before the remote methods, since it creates the RemoteManager and stores the
 * context that login, updateGame, getTeams, getTeamsBySeason and getCredits pass along.
 * filterTeams and getTeamsByLeagueId also read the home team through that stored context. Team
 * reads come from DatabaseManager and drop the current home team taken from GameController. It
 * also keeps a list of activities that replicateActivityFinish closes together, plus plain fields
 * for game length, game type and game type leagues.
 */
package com.cynevex.refereepro.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.taldebex.common.exceptions.CommunicationException;
import com.taldebex.common.exceptions.RefereeException;
import com.taldebex.common.model.Game;
import com.taldebex.common.model.Team;
import com.taldebex.common.model.TeamAdapter;
import com.taldebex.common.response.GetCreditsResponse;
import com.taldebex.common.response.GetTeamsResponse;
import com.taldebex.common.response.LoginResponse;
import com.taldebex.common.response.UpdateGameResponse;
import com.cynevex.refereepro.api.ApiTask;
import com.cynevex.refereepro.service.RemoteManager;
import com.cynevex.refereepro.util.LeagueSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RefereeManager {
    private static RefereeManager sInstance;
    private RemoteManager mRemoteManager;

    /**
     * Keyed by Integer; null until initialize creates it empty or setGameTypeLeagues replaces it.
     */
    private HashMap<Integer, List<String>> mGameTypeLeagues;
    private List<Activity> finishReplicableList;
    /**
     * Static and set by initialize; used by the methods that take no context of their own.
     */
    private static Context mContext;

    private long mMilisecondsOfTheGame;
    private int mTypeOfGame;

    private RefereeManager() {
        // do nothing
    }

    /**
     * Being synchronized, concurrent first calls still create only one instance.
     */
    public static synchronized RefereeManager getInstance() {
        if (sInstance == null) {
            sInstance = new RefereeManager();
        }
        return sInstance;
    }

    /**
     * Registers an activity at most once, creating the list on first use.
     */
    public void addFinishReplicabeActivity(Activity activity) {

        if (finishReplicableList == null) {
            finishReplicableList = new ArrayList<Activity>();
        }
        if (!finishReplicableList.contains(activity)) {
            finishReplicableList.add(activity);
        }

    }

    public void clearFinishReplicableActivityList() {
        finishReplicableList = new ArrayList<Activity>();

    }

    /**
     * Finishes every registered activity, ignoring an exception from any one so the rest still
     * finish. It then replaces the list with an empty one, so the same activities are not finished
     * again.
     */
    public void replicateActivityFinish() {

        if (finishReplicableList != null) {
            for (Activity activity : finishReplicableList) {
                try {
                    activity.finish();
                } catch (Exception e) {
                    // do nothing for now
                }
            }
        }
        clearFinishReplicableActivityList();
    }

    /**
     * Obtain game type leagues from memory.
     */
    public HashMap<Integer, List<String>> getGameTypeLeagues() {
        return mGameTypeLeagues;
    }

    public long getMilisecondsOfTheGame() {
        return mMilisecondsOfTheGame;
    }

    public List<Team> getTeams(Context context) {
        // The list from DatabaseManager is filtered in place, so it must not be null.
        List<Team> teams = DatabaseManager.getInstance(context).getTeams(context);
        filterTeams(teams);
        return teams;
    }

    /**
     * Return array of teams filter for certain league.
     *
     * @param context
     * @return
     */
    public List<Team> getTeamsByLeagueId(Context context) {
        // Uses the league selected in LeagueSettings. The home team is removed only when one is
        // set and the game is not a season game, and only its first match is dropped; for a season
        // game the home team stays in the list.
        String leagueId = LeagueSettings.getInstance(context).getSelectedLeagueId();
        List<Team> teams = DatabaseManager.getInstance(context).getTeamsForLeagueID(leagueId, context);
        if ((GameController.getInstance(mContext).getHomeTeam(mContext) != null)
                && !GameController.getInstance(mContext).getSeasonGame()) {
            for (int i = 0; i < teams.size(); i++) {
                if (teams
                        .get(i)._id.equals(GameController.getInstance(mContext).getHomeTeam(mContext)._id)) {
                    teams.remove(i);
                    break;
                }
            }
        }
        return teams;
    }

    public int getTypeOfGame() {
        return mTypeOfGame;
    }

    public void initialize(Context context)
            throws CommunicationException, RefereeException {
        // Each call replaces any earlier RemoteManager and game type league map with new ones.
        mRemoteManager = new RemoteManager();
        mGameTypeLeagues = new HashMap<Integer, List<String>>();
        mContext = context;
        // PREF_MOCK is written as true whenever it is false, so after
        // initialize it is always true.
        SharedPreferences settings = context.getSharedPreferences("REFEREE_GLOBAL", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        boolean mock = settings.getBoolean("PREF_MOCK", false);
        if (!mock) {
            editor.putBoolean("PREF_MOCK", true);
            editor.commit();
        }
    }

    public void reset() {
    }

    /**
     * Set the game types and their leagues.
     */
    public void setGameTypeLeagues(HashMap<Integer, List<String>> gameTypeLeagues) {
        mGameTypeLeagues = gameTypeLeagues;
    }

    /**
     * Set the game time in milliseconds.
     */
    public void setMilisecondsOfTheGame(long miliseconds) {
        mMilisecondsOfTheGame = miliseconds;
    }

    public void setTypeOfGame(int typeOfGame) {
        mTypeOfGame = typeOfGame;
    }

    /**
     * Remove the home team from the list of teams.
     *
     * @param teams
     */
    private void filterTeams(List<Team> teams) {
        // i is not advanced after a removal, because the next team shifts into slot i, so every
        // team with the home team's _id is removed, not only the first. If no home team is set,
        // nothing is removed.
        int i = 0;
        while (i < teams.size()) {
            if (GameController.getInstance(mContext).getHomeTeam(mContext) != null
                    && teams.get(i)._id
                    .equals(GameController.getInstance(mContext).getHomeTeam(mContext)._id)) {
                teams.remove(i);
                continue;
            }
            i++;
        }
    }

    /**
     * Login.
     */
    public void login(String email, String password, ApiTask.ApiTaskListener<LoginResponse> apiTaskListener) {
        mRemoteManager.login(email, password, apiTaskListener, mContext);
    }

    public void updateGame(Game game, ApiTask.ApiTaskListener<UpdateGameResponse> apiTaskListener) {
        mRemoteManager.updateGame(game, apiTaskListener, mContext);
    }

    /**
     * Posts the current game with the default listener, from the given screen.
     */
    public void updateGame(Context context) {
        // Unlike the two-argument overload, uses the given context instead of the one stored by
        // initialize, both to find the game and for the request.
        mRemoteManager.updateGame(GameController.getInstance(context).getGame(), null, context);
    }

    /**
     * Get teams of a league.
     */
    public void getTeams(String league, ApiTask.ApiTaskListener<GetTeamsResponse> apiTaskListener) {
        mRemoteManager.getTeams(league, apiTaskListener, mContext);
    }

    /**
     * Get teams of a league for a season.
     */
    public void getTeamsBySeason(String league, String season,
                                 ApiTask.ApiTaskListener<GetTeamsResponse> apiTaskListener) {
        mRemoteManager.getTeamsBySeason(league, season, apiTaskListener, mContext);
    }


    /**
     * Get remaining credits.
     */
    public void getCredits(ApiTask.ApiTaskListener<GetCreditsResponse> apiTaskListener) {
        mRemoteManager.getCredits(apiTaskListener, mContext);
    }

    /**
     * Add team
     *
     * @param team    Team to add
     * @param context
     */
    public void addTeam(Team team, Context context) {
        // Deletes any stored team with this _id before addTeamIfNotExist stores it again with
        // STATUS_ADDED.
        DatabaseManager.getInstance(context).deleteTeam(context, team._id);
        DatabaseManager.getInstance(context).addTeamIfNotExist(team, context);
    }

    /**
     * Add team from Team adapter.
     *
     * @param adapter Team to add
     * @param context
     */
    public void addTeam(TeamAdapter adapter, Context context) {
        // Converts the adapter to a Team and stores it through addTeamIfNotExist, which replaces
        // any stored team with the same _id.
        Team team = adapter.toTeam();
        DatabaseManager.getInstance(context).addTeamIfNotExist(team, context);

    }
}
