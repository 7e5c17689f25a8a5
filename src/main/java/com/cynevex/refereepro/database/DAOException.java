package com.cynevex.refereepro.database;

/**
 * Checked exception for a failed read or write of the local SQLite database.
 */
public class DAOException extends Exception {

	private static final long serialVersionUID = 1L;

	public DAOException() {
	}

	public DAOException(String message) {
		super(message);
	}
}
