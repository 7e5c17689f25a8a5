/*
 * Checked exception type that adds nothing beyond Exception itself.
 */
package com.cynevex.refereepro.manager;

public class GameEndException extends Exception {
    private static final long serialVersionUID = 1L;

}
