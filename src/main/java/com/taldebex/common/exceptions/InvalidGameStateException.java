package com.taldebex.common.exceptions;

/**
 * Signals an invalid game state.
 */
public class InvalidGameStateException extends Exception {
    /**
     * Extends Exception directly, so catching RefereeException won't catch it.
     */
    private static final long serialVersionUID = 1L;
}
