/*
 * Creates and opens the app's SQLite schema through one shared SQLiteOpenHelper. The three tables
 * share id, server id, status and JSON data columns, and only games adds three clock columns. A
 * version upgrade drops all three tables and rebuilds them empty.
 */
package com.cynevex.refereepro.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import static com.cynevex.refereepro.database.DatabaseColumns.*;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static DatabaseHelper sInstance;

	private final String CREATE_TABLE_TEAMS = "create table " + TEAMS_TABLE
			+ " ( " + KEY_ID
			+ " integer primary key autoincrement, "
			+ SERVER_ID + " text , "
			+ STATUS + " text , "
			+ DATA + " text );";
	
	/**
	 * A declared type of "long" contains no "INT", so SQLite gives these clock columns numeric
	 * affinity.
	 */
	private final String CREATE_TABLE_GAMES = "create table " + GAMES_TABLE
			+ " ( " + KEY_ID
			+ " integer primary key autoincrement, "
			+ SERVER_ID + " text , "
			+ STATUS + " text , "
			+ DATA + " text, "
            + GAME_SECONDS + " long , "
            + GAME_EXTRA_SECONDS + " long , "
            + GAME_OFFICIAL_TIME + " long );";

	private final String CREATE_TABLE_GAME_TYPES = "create table " + GAME_TYPES_TABLE
			+ " ( " + KEY_ID
			+ " integer primary key autoincrement, "
			+ SERVER_ID + " text , "
			+ STATUS + " text , "
			+ DATA + " text );";

	private final String DROP_TABLE = "DROP TABLE IF EXISTS ";
	
	/**
	 * The first caller's context is the one kept for the life of the process; later contexts are
	 * ignored.
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new DatabaseHelper(context);
		}
		return sInstance;
	}

	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

    @Override
    public void onCreate(SQLiteDatabase database) {
    	Log.d("DatabaseHelper", "on create");
    	database.execSQL(CREATE_TABLE_TEAMS);
    	database.execSQL(CREATE_TABLE_GAME_TYPES);
    	database.execSQL(CREATE_TABLE_GAMES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // No data is migrated: games, game types and teams are all lost on any upgrade.
        database.execSQL(DROP_TABLE + GAMES_TABLE);
        database.execSQL(DROP_TABLE + GAME_TYPES_TABLE);
        database.execSQL(DROP_TABLE + TEAMS_TABLE);
        onCreate(database);
    }

}
