/*
 * Checked exception that CommandException and CommunicationException extend; its four constructors
 * pass the message and cause straight to Exception.
 */
package com.taldebex.common.exceptions;

public class RefereeException extends Exception {
    public RefereeException() {
    }

    public RefereeException(String message) {
        super(message);
    }

    public RefereeException(String message, Throwable cause) {
        super(message, cause);
    }

    public RefereeException(Throwable cause) {
        super(cause);
    }
}
