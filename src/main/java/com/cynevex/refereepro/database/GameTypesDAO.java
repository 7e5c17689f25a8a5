/*
 * Stores GameType objects as Gson JSON in the game types table, keyed by their gameTypeId in
 * SERVER_ID, over a database handle the caller opens and owns. Reads parse DATA back and overwrite
 * gameTypeId from the SERVER_ID column, so the column wins over any id in the JSON.
 */
package com.cynevex.refereepro.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.google.gson.Gson;
import com.taldebex.common.model.GameType;

import java.util.LinkedList;
import java.util.List;

import static com.cynevex.refereepro.database.DatabaseColumns.*;

public class GameTypesDAO {

	protected static final String DATABASE_ERROR_MESSAGE = "Database error.";

	private final SQLiteDatabase db;

	public GameTypesDAO(SQLiteDatabase db) {
		this.db = db;
	}

	// Insert GameType
	public long createGameType(GameType gt, int status) throws DAOException {

		try {
			
			Log.d("gametypesdao", "gt" + gt.toString());

			ContentValues initialValues = new ContentValues();
			
			initialValues.put(SERVER_ID, gt.gameTypeId);
			initialValues.put(STATUS, status);
			initialValues.put(DATA, new Gson().toJson(gt, GameType.class));

			// insert returns -1 on failure, which the check below turns into a DAOException; a
			// successful row id starts at 1.
			long newId = db.insert(GAME_TYPES_TABLE, null, initialValues);

			if (newId <= 0) {
				throw new DAOException(DATABASE_ERROR_MESSAGE);
			} else
				return newId;

		} catch (SQLiteException ex) {
			// Only SQLiteException is wrapped; the message joins the cause, possibly "null", and
			// the text.
			throw new DAOException(ex.getCause() + " " + ex.getMessage());
		}
	}


    public void deleteGameTypes() throws DAOException {

            try {
                // Clears every row; a failure is logged and swallowed, so callers see no
                // exception.
                db.delete(GAME_TYPES_TABLE, null, null);
            } catch (Exception e) {
                Log.e("DB ERROR", e.toString());
                e.printStackTrace();
            }

    }


	public GameType getGameTypeById(String id) throws DAOException {

		GameType gametype = null;

		try {
			Cursor result = null;
			try {
				// The id is concatenated into a string argument, so a null id searches for "null";
				// with duplicate server ids only the first row returned is used.
				result = db.query(GAME_TYPES_TABLE,
						new String[] { SERVER_ID, DATA }, SERVER_ID + " = ? "
								, new String[] { "" + id }, null, null, null);

				if (result.moveToNext()) {

					String gameTypeId = result.getString(result.getColumnIndex(SERVER_ID));

					String data = result.getString(result.getColumnIndex(DATA));

					gametype = new Gson().fromJson(data, GameType.class);

                    if(gametype != null)
					    gametype.gameTypeId = gameTypeId;
				}
			} finally {
				if (result != null && !result.isClosed()) {
					result.close();
				}
			}
		} catch (SQLiteException ex) {
			throw new DAOException(DATABASE_ERROR_MESSAGE + ex.getMessage() + ex.getCause());
		}

		// Null when no row matches or DATA parses to null.
		return gametype;
	}
	
	
	// Get all GameTypes
	public List<GameType> getGameTypes ()
            throws DAOException {

		// Row order is whatever the query returns, since no order is given.
		List<GameType> result = new LinkedList<GameType>();

		try {
			Cursor cursor = null;
			try {
				cursor = db.query(GAME_TYPES_TABLE, new String[] { SERVER_ID, DATA },
						null, null, null, null, null);

				while (cursor.moveToNext()) {

					String id = cursor.getString(cursor.getColumnIndex(SERVER_ID));

					String data = cursor.getString(cursor.getColumnIndex(DATA));

					GameType gameType =  new Gson().fromJson(data, GameType.class);

                    // Rows whose DATA parses to null, such as a null column, are skipped rather
                    // than added.
                    if(gameType != null) {
                        gameType.gameTypeId = id;
                        result.add(gameType);
                    }

				}
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		} catch (SQLiteException ex) {
			throw new DAOException(DATABASE_ERROR_MESSAGE + ex.getMessage() + ex.getCause());
		}

		return result;
	}

}
