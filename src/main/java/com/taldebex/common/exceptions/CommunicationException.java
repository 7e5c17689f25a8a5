/*
 * RefereeException subtype that adds only no-argument and message constructors.
 */
package com.taldebex.common.exceptions;

public class CommunicationException extends RefereeException {
    public CommunicationException() {
        super();
    }

    public CommunicationException(String message) {
        super(message);
    }
}
