/*
 * Reads and writes games in the games table over a database handle the caller owns. createGame
 * inserts and then immediately rewrites the row through updateServerID so SERVER_ID and the stored
 * JSON carry the new row id; lookup by id, update, clock update and single delete all match on
 * SERVER_ID. The clock is kept twice: whole-game writes store it with DATA, updateGameTime writes
 * only the columns, getGameById lays the columns over the parsed game, and getGames reads DATA
 * alone.
 */
package com.cynevex.refereepro.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.taldebex.common.client.JsonUtil;
import com.taldebex.common.exceptions.RefereeException;
import com.taldebex.common.model.Game;

import java.util.LinkedList;
import java.util.List;

import static com.cynevex.refereepro.database.DatabaseColumns.*;

/**
 * Games are stored as JsonUtil JSON in DATA plus three clock columns. After insert, the local row id
 * becomes the game's id.
 */
public class GamesDAO {

	protected static final String DATABASE_ERROR_MESSAGE = "Database error.";

    private static final String TAG = "RefereePRO - GamesDAO";

	private final SQLiteDatabase db;

	public GamesDAO(SQLiteDatabase db) {
		this.db = db;
	}

	// insert Game
	public long createGame(Game game, int status) throws DAOException {
		// Stays -1 if JSON conversion fails before the insert, and that -1 is returned since the
		// RefereeException is only printed.
		long result = -1;
		try {
			
			ContentValues initialValues = new ContentValues();

			initialValues.put(SERVER_ID, game.gameId);
			initialValues.put(STATUS, status);

            // The clock columns start as the game's own clock, all 0 but the official time for a new game.
            initialValues.put(GAME_SECONDS, game.getGameTime());
            initialValues.put(GAME_EXTRA_SECONDS, game.getGameExtraTime());
            initialValues.put(GAME_OFFICIAL_TIME, game.getGameOfficialTime());

            String jsongame = JsonUtil.toJson(game);
            Log.d("RefereeDev", "Converted JSON: " + jsongame);

			initialValues.put(DATA, jsongame);

			result = db.insert(GAMES_TABLE,
					null, initialValues);
			
			
			// Example: an insert returning 7 sets gameId to "7", then the row with _id 7 gets
			// server_id "7" and JSON holding that id. If the second JSON conversion fails, 7 is
			// still returned but the row keeps its old server id.
			if (result > 0) {

                game.gameId = "" + result;
                Log.d("GamesDAO", "game created id " + result );
                updateServerID(game);

			} else {
				throw new DAOException(DATABASE_ERROR_MESSAGE);
			}

		} catch (SQLiteException ex) {
			throw new DAOException(ex.getCause() + " " + ex.getMessage());
		} catch (RefereeException e) {
            e.printStackTrace();
        }

        return result;
	}

    public void deleteGames() throws DAOException {

        try {
            // Clears every game; failures are logged and swallowed.
            db.delete(GAMES_TABLE, null, null);
        } catch (Exception e) {
            Log.e("DB ERROR", e.toString());
            e.printStackTrace();
        }

    }

    public void deleteGame(String id) throws DAOException {

        try {
            // Matches on SERVER_ID; deleting no rows is not an error, while an exception is logged
            // and rethrown as a DAOException without a message.
            db.delete(GAMES_TABLE, SERVER_ID + "=?", new String[] { String.valueOf(id) });
        } catch (Exception e) {
            Log.e("DB ERROR", e.toString());
            e.printStackTrace();
            throw new DAOException();
        }

    }

    //Update serverId
    public void updateServerID(Game game) throws RefereeException {

        ContentValues updatedValues = new ContentValues();

        String jsongame = JsonUtil.toJson(game);

        Log.d("GamesDAO", "update " + game.gameId);

        // Assign values for each column.
        updatedValues.put(DATA, jsongame);
        updatedValues.put(SERVER_ID, game.gameId);


        // Matches _id by concatenating gameId into the clause, so gameId must already hold the
        // local row id, as createGame sets it.
        int result = db.update(GAMES_TABLE, updatedValues, KEY_ID + "=" + game.gameId, null);
        Log.d("GamesDAO", "rows updated " + result);
    }

	// update game
	public void update(Game game) throws RefereeException {

		ContentValues updatedValues = new ContentValues();

		String data = JsonUtil.toJson(game);

		// Assign values for each column.
		updatedValues.put(DATA, data);
        updatedValues.put(GAME_SECONDS, game.getGameTime());
        updatedValues.put(GAME_EXTRA_SECONDS, game.getGameExtraTime());
        updatedValues.put(GAME_OFFICIAL_TIME, game.getGameOfficialTime());


        // The clock columns are refreshed together with DATA; when no row has this gameId nothing
        // changes and only a count of zero is logged.
        int result = db.update(GAMES_TABLE, updatedValues, SERVER_ID + "=?", new String[] { String.valueOf(game.gameId) });
        Log.d("GamesDAO", "AAA update game rows updated " + result);
	}

    /**
     * Seconds are stored as given and turned into milliseconds only in getGameById; official time
     * is stored and read back unchanged.
     */
    public void updateGameTime(String id, long seconds, long extra_seconds, long official_time) {
        ContentValues updatedValues = new ContentValues();

        updatedValues.put(GAME_SECONDS, seconds);
        updatedValues.put(GAME_EXTRA_SECONDS, extra_seconds);
        updatedValues.put(GAME_OFFICIAL_TIME, official_time);

        // Updates no row, with no error, when id matches no SERVER_ID.
        db.update(GAMES_TABLE, updatedValues, SERVER_ID + "=?", new String[] { String.valueOf(id) });
    }

	// Get game by id
	public Game getGameById(String id) throws DAOException {

		Cursor cursor = null;
		try {
			cursor = db.query(GAMES_TABLE,
					new String[] { SERVER_ID, DATA, GAME_SECONDS, GAME_EXTRA_SECONDS, GAME_OFFICIAL_TIME },
					SERVER_ID + " = ? " , new String[] { "" + id }, null,
					null, null);

			// Only the first matching row is used; the cursor is closed in finally even after the
			// early return.
			if (cursor.moveToNext()) {

                String serverId = cursor.getString(cursor.getColumnIndex(SERVER_ID));
                String data = cursor.getString(cursor.getColumnIndex(DATA));
                long game_seconds = cursor.getLong(cursor.getColumnIndex(GAME_SECONDS));
                long game_extra_seconds = cursor.getLong(cursor.getColumnIndex(GAME_EXTRA_SECONDS));
                long game_official_time = cursor.getLong(cursor.getColumnIndex(GAME_OFFICIAL_TIME));

                Log.d("GamesDAO", "get game by id json: " + data);

                try {
                    // A parse failure is printed, not thrown. The clock columns are written at every
                    // tick, DATA only with the whole game, so they replace the clock read from it.
                    Game game = (Game) JsonUtil.fromJson(data, Game.class);
                    // Example: a stored game_seconds of 90 becomes 90000 milliseconds.
                    game.setGameMiliSeconds(game_seconds * 1000);
                    game.setGameExtraMiliSeconds(game_extra_seconds * 1000);
                    game.setGameOfficialTime(game_official_time);
                    return game;
                } catch (RefereeException e) {
                    e.printStackTrace();
                }

			}
		} catch (SQLiteException ex ) {
			throw new DAOException(
					DATABASE_ERROR_MESSAGE + ex.getMessage() + ex.getCause());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		// Null when no row matches or its JSON fails to parse.
		return null;
	}

	// Get all games
	public List<Game> getGames()
            throws DAOException {

		List<Game> result = new LinkedList<Game>();

		Cursor cursor = null;
		try {
			// The clock columns are not queried here, so each game keeps the clock held in its
			// JSON.
			cursor = db.query(GAMES_TABLE, new String[] { SERVER_ID, DATA },
					null, null, null, null, null);
			while (cursor.moveToNext()) {

				String id = cursor.getString(cursor.getColumnIndex(SERVER_ID));

				String data = cursor.getString(cursor.getColumnIndex(DATA));

                Log.d("GamesDAO", "json: " + data);

                // permitSuspensions is rewritten from boolean to numeric form
                if (data != null)
                    data = data.replace("\"permitSuspensions\":false", "\"permitSuspensions\":0").replace("\"permitSuspensions\":true", "\"permitSuspensions\":1");

                try {
                    // A row that fails to parse is printed and left out, so the list can be
                    // shorter than the table.
                    result.add((Game) JsonUtil.fromJson(data, Game.class));
                } catch (RefereeException e ) {
                    e.printStackTrace();
                }
			}
		} catch (SQLiteException ex) {
			throw new DAOException(DATABASE_ERROR_MESSAGE + ex.getMessage()
					+ ex.getCause());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return result;
	}

}
