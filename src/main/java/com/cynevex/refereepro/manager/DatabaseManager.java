/*
 * Keeps one shared writable SQLite database and runs each game, team and game type operation
 * against it through a short-lived DAO, each inside its own transaction. getInstance must run
 * before any other method, because it opens the static handle that every method uses. Some methods
 * open it again if it is null; the others rely on it already being set. Each method follows the
 * same steps: begin a transaction, call the DAO, mark it successful, then end it in finally. A
 * DAOException therefore stops before the mark, the work is rolled back, and the exception is only
 * printed.
 */
package com.cynevex.refereepro.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.taldebex.common.exceptions.CommandException;
import com.taldebex.common.exceptions.CommunicationException;
import com.taldebex.common.exceptions.RefereeException;
import com.taldebex.common.model.Game;
import com.taldebex.common.model.GameType;
import com.taldebex.common.model.Player;
import com.taldebex.common.model.Team;
import com.cynevex.refereepro.database.DAOException;
import com.cynevex.refereepro.database.DatabaseHelper;
import com.cynevex.refereepro.database.GameTypesDAO;
import com.cynevex.refereepro.database.GamesDAO;
import com.cynevex.refereepro.database.TeamsDAO;
import com.cynevex.refereepro.util.ConstantsUtil;

import java.util.ArrayList;
import java.util.List;

public class DatabaseManager {

    private static DatabaseManager sInstance;

    /**
     * Static and written only by openDB; every instance method reads it.
     */
    private static SQLiteDatabase mDatabase;

    /**
     * Creates the instance and opens the database only on the first call; later calls return the
     * same instance and ignore their context.
     */
    public static DatabaseManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DatabaseManager();
            openDB(context);
        }
        return sInstance;
    }

    /**
     * Returns the DAO's game list, or null when the DAO throws a DAOException.
     */
    public List<Game> getGames(final Context context) {
        mDatabase.beginTransaction();
        final GamesDAO dao = new GamesDAO(mDatabase);
        List<Game> ret = null;
        try {
            ret = dao.getGames();
            mDatabase.setTransactionSuccessful();
        } catch (DAOException e) {
            e.printStackTrace();
        } finally {
            mDatabase.endTransaction();
        }
        return ret;
    }

    /**
     * Returns whatever the DAO gives for this id, or null when the DAO throws.
     */
    public Game getGameById(final Context context, final String gameId) {
        mDatabase.beginTransaction();
        final GamesDAO dao = new GamesDAO(mDatabase);
        Game ret = null;
        try {
            ret = dao.getGameById(gameId);
            mDatabase.setTransactionSuccessful();
        } catch (DAOException e) {
            e.printStackTrace();
        } finally {
            mDatabase.endTransaction();
        }
        return ret;
    }

    /**
     * Returns the DAO's team list, or null when the DAO throws.
     */
    public List<Team> getTeams(final Context context) {
        mDatabase.beginTransaction();
        final TeamsDAO dao = new TeamsDAO(mDatabase);
        List<Team> ret = null;
        try {
            ret = dao.getTeams();
            mDatabase.setTransactionSuccessful();
        } catch (DAOException e) {
            e.printStackTrace();
        } finally {
            mDatabase.endTransaction();
        }
        return ret;
    }

    /**
     * Inserts every game type with STATUS_SYNCHRONIZED in one transaction. If creating any of them
     * throws, the loop stops, the transaction is never marked successful and none of the list is
     * kept. An empty list commits an empty transaction.
     */
    public void addGameTypes(List<GameType> gameTypes, Context context)
            throws CommunicationException, CommandException {
        if (mDatabase == null) {
            openDB(context);
        }
        mDatabase.beginTransaction();
        final GameTypesDAO dao = new GameTypesDAO(mDatabase);
        try {
            // The inner try catches only DAOException; the outer finally still ends the
            // transaction if anything else is thrown.
            try {
                for (int i = 0; i < gameTypes.size(); i++) {
                    dao.createGameType(gameTypes.get(i), ConstantsUtil.STATUS_SYNCHRONIZED);
                }
                mDatabase.setTransactionSuccessful();
            } catch (DAOException e) {
                e.printStackTrace();
            }
        } finally {
            mDatabase.endTransaction();
        }
    }

    /**
     * Same all-or-nothing insert as addGameTypes, applied to games, but it does not open the
     * database first, so it relies on getInstance having set the handle.
     */
    public void addGames(List<Game> games, Context context)
            throws CommunicationException, CommandException {
        mDatabase.beginTransaction();
        final GamesDAO dao = new GamesDAO(mDatabase);
        try {
            try {
                for (int i = 0; i < games.size(); i++) {
                    dao.createGame(games.get(i), ConstantsUtil.STATUS_SYNCHRONIZED);
                }
                mDatabase.setTransactionSuccessful();
            } catch (DAOException e) {
                e.printStackTrace();
            }
        } finally {
            mDatabase.endTransaction();
        }
    }

    /**
     * Save game
     *
     * @param game
     * @param context
     */
    public void saveGame(Game game, Context context) {
        if (mDatabase == null) {
            openDB(context);
        }
        mDatabase.beginTransaction();
        final GamesDAO dao = new GamesDAO(mDatabase);
        try {
            // A game saved locally is stored with STATUS_ADDED, unlike the STATUS_SYNCHRONIZED
            // that addGames uses for lists.
            dao.createGame(game, ConstantsUtil.STATUS_ADDED);
            mDatabase.setTransactionSuccessful();
        } catch (DAOException e) {
            e.printStackTrace();
        } finally {
            mDatabase.endTransaction();
        }
    }

    /**
     * Update game
     *
     * @param game
     * @param context
     */
    public void updateGame(Game game, Context context) {
        if (mDatabase == null) {
            openDB(context);
        }
        mDatabase.beginTransaction();
        final GamesDAO dao = new GamesDAO(mDatabase);
        try {
            // Failures here are caught as RefereeException rather than DAOException, then printed
            // and rolled back like the others.
            dao.update(game);
            mDatabase.setTransactionSuccessful();
        } catch (RefereeException e) {
            e.printStackTrace();
        } finally {
            mDatabase.endTransaction();
        }
    }

    /**
     * Update game time.
     *
     * @param gameId
     * @param seconds
     * @param extraSeconds
     * @param officialTime
     * @param context
     */
    public void updateGameTime(String gameId, long seconds, long extraSeconds, long officialTime,
                               Context context) {
        if (mDatabase == null) {
            openDB(context);
        }
        mDatabase.beginTransaction();
        final GamesDAO dao = new GamesDAO(mDatabase);
        // Writes the new seconds, extra seconds and official time for gameId, then commits them as
        // one transaction.
        dao.updateGameTime(gameId, seconds, extraSeconds, officialTime);
        mDatabase.setTransactionSuccessful();
        mDatabase.endTransaction();
    }

    /**
     * Delete game
     *
     * @param context
     */
    public void deleteGame(Context context, String gameId) {
        if (mDatabase == null) {
            openDB(context);
        }
        mDatabase.beginTransaction();
        final GamesDAO dao = new GamesDAO(mDatabase);
        try {
            dao.deleteGame(gameId);
            mDatabase.setTransactionSuccessful();
        } catch (DAOException e) {
            e.printStackTrace();
        } finally {
            mDatabase.endTransaction();
        }
    }

    /**
     * Delete team
     *
     * @param context
     * @param teamId
     */
    public void deleteTeam(Context context, String teamId) {
        if (mDatabase == null) {
            openDB(context);
        }
        mDatabase.beginTransaction();
        final TeamsDAO dao = new TeamsDAO(mDatabase);
        try {
            dao.deleteTeam(teamId);
            mDatabase.setTransactionSuccessful();
        } catch (DAOException e) {
            e.printStackTrace();
        } finally {
            mDatabase.endTransaction();
        }
    }

    /**
     * Store the given teams that are not stored yet.
     *
     * @param teams
     * @param context
     */
    public void updateTeamsForLeague(List<Team> teams, String leagueId, Context context)
            throws CommunicationException, CommandException {
        // Creates, with STATUS_SYNCHRONIZED, only the teams whose _id the DAO cannot find; teams
        // already stored are left as they are. For example, if A is stored and B is not, only B is
        // inserted. A DAOException on any team rolls back every insert made in this call.
        mDatabase.beginTransaction();
        final TeamsDAO dao = new TeamsDAO(mDatabase);
        try {
            try {
                for (int i = 0; i < teams.size(); i++) {
                    if (dao.getTeamById(teams.get(i)._id) == null) {
                        dao.createTeam(teams.get(i), ConstantsUtil.STATUS_SYNCHRONIZED);
                    }
                }
                mDatabase.setTransactionSuccessful();
            } catch (DAOException e) {
                e.printStackTrace();
            }
        } finally {
            mDatabase.endTransaction();
        }
    }

    /**
     * Obtain custom game list.
     *
     * @param context
     * @return
     */
    public List<GameType> getCustomGames(Context context) {
        mDatabase.beginTransaction();
        final GameTypesDAO dao = new GameTypesDAO(mDatabase);
        List<GameType> ret = null;
        try {
            // Returns every stored game type from the DAO, or null if it throws.
            ret = dao.getGameTypes();
            mDatabase.setTransactionSuccessful();
        } catch (DAOException e) {
            e.printStackTrace();
        } finally {
            mDatabase.endTransaction();
        }
        return ret;
    }

    /**
     * Stores one game type with the caller's status, whereas addGameTypes always uses
     * STATUS_SYNCHRONIZED.
     */
    public void createGameType(GameType gameType, int status, Context context) {
        mDatabase.beginTransaction();
        final GameTypesDAO dao = new GameTypesDAO(mDatabase);
        try {
            dao.createGameType(gameType, status);
            mDatabase.setTransactionSuccessful();
        } catch (DAOException e) {
            e.printStackTrace();
        } finally {
            mDatabase.endTransaction();
        }
    }

    /**
     * Takes the writable database from the DatabaseHelper singleton; an SQLiteException raised
     * while opening propagates to the caller.
     */
    private static void openDB(Context context) throws SQLiteException {
        mDatabase = DatabaseHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * Add Team to DB
     *
     * @param team    Team to save
     * @param context
     */
    public void addTeam(Team team, Context context) {
        if (mDatabase == null) {
            openDB(context);
        }
        mDatabase.beginTransaction();
        final TeamsDAO dao = new TeamsDAO(mDatabase);
        try {
            // Teams added here are stored with STATUS_ADDED.
            dao.createTeam(team, ConstantsUtil.STATUS_ADDED);
            mDatabase.setTransactionSuccessful();
        } catch (DAOException e) {
            e.printStackTrace();
        } finally {
            mDatabase.endTransaction();
        }
    }

    /**
     * Update team
     *
     * @param selectedTeam
     * @param existingTeam
     * @param context
     */
    public void updateTeam(Team selectedTeam, Team existingTeam, Context context) {
        // Copies the editable fields onto existingTeam in place, so the caller's object has
        // changed even if the save below fails.
        existingTeam.division = selectedTeam.division;
        existingTeam.group = selectedTeam.group;
        existingTeam.leagueId = selectedTeam.leagueId;
        existingTeam.logoUrl = selectedTeam.logoUrl;
        existingTeam.teamName = selectedTeam.teamName;
        existingTeam.teamShortName = selectedTeam.teamShortName;
        // Merges players by _id. An id not yet on existingTeam is appended, a known id has its
        // fields overwritten, and players found only on existingTeam are kept. For example,
        // existing {1,2} merged with selected {2,3} gives {1,2,3}, with player 2 updated.
        for (Player player : selectedTeam.players) {
            Player updatePlayer = existingTeam.getPlayerById(player._id);
            if (updatePlayer == null) {
                existingTeam.players.add(player);
            } else {
                updatePlayer.name = player.name;
                updatePlayer.number = player.number;
                updatePlayer.pictureUrl = player.pictureUrl;
                updatePlayer.suspended = player.suspended;
                updatePlayer.setSuspentionDays(player.getSuspentionDays());
            }
        }
        // Persists the merged team through the two-argument overload.
        updateTeam(existingTeam, context);

    }

    public void updateTeam(Team existingTeam, Context context) {
        if (mDatabase == null) {
            openDB(context);
        }
        mDatabase.beginTransaction();
        final TeamsDAO dao = new TeamsDAO(mDatabase);
        try {
            dao.updateTeam(existingTeam);
            mDatabase.setTransactionSuccessful();
        } catch (RefereeException e) {
            e.printStackTrace();
        } finally {
            mDatabase.endTransaction();
        }
    }

    /**
     * Filter team list by league
     *
     * @param leagueId
     * @param context
     * @return list with the teams of the league
     */
    public List<Team> getTeamsForLeagueID(String leagueId, Context context) {
        // Starting from an empty list means a DAOException returns an empty list, not null as
        // getTeams does.
        List<Team> teams = new ArrayList<Team>();
        if (mDatabase == null) {
            openDB(context);
        }
        mDatabase.beginTransaction();
        final TeamsDAO dao = new TeamsDAO(mDatabase);
        try {
            teams = dao.getTeamsFromLeague(leagueId);
            mDatabase.setTransactionSuccessful();
        } catch (DAOException e) {
            e.printStackTrace();
        } finally {
            mDatabase.endTransaction();
        }
        return teams;
    }

    /**
     * Always leaves a fresh copy of the team stored with STATUS_ADDED: a new id is simply added,
     * while an existing id is deleted and then added again.
     */
    public void addTeamIfNotExist(Team team, Context context) {
        if (mDatabase == null) {
            openDB(context);
        }
        // deleteTeam and addTeam begin transactions nested inside this one, so their changes are
        // committed only when this outer transaction ends successfully.
        mDatabase.beginTransaction();
        final TeamsDAO dao = new TeamsDAO(mDatabase);
        try {
            if (dao.getTeamById(team._id) == null) {
                addTeam(team, context);
            } else {
                deleteTeam(context, team._id);
                addTeam(team, context);
            }
            mDatabase.setTransactionSuccessful();
        } catch (DAOException e) {
            e.printStackTrace();
        } finally {
            mDatabase.endTransaction();
        }
    }

}
