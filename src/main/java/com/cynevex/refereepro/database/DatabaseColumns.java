/*
 * Names the SQLite database file, its schema version, and the tables and columns shared by
 * DatabaseHelper and the DAOs.
 */
package com.cynevex.refereepro.database;

public final class DatabaseColumns {

	public static final String DATABASE_NAME = "refereepro.db";

	/**
	 * Raising this makes DatabaseHelper.onUpgrade drop and recreate every table.
	 */
	public static final int DATABASE_VERSION = 3;

	// Columns
	public static final String KEY_ID = "_id";
	public static final String SERVER_ID = "server_id";
	public static final String STATUS = "_status";
	public static final String DATA = "_data";
	public static final String GAME_SECONDS = "game_seconds";
	public static final String GAME_EXTRA_SECONDS = "game_extra_seconds";
	public static final String GAME_OFFICIAL_TIME = "game_official_time";

	// Tables
	public static final String TEAMS_TABLE = "teams";
	public static final String GAMES_TABLE = "games";
	public static final String GAME_TYPES_TABLE = "game_types";


}
