package com.taldebex.common.exceptions;

/**
 * A failed download or image read/write, or a login refused by the server. Subclass of
 * RefereeException, so it must be caught before any handler for RefereeException.
 */
public class DownloadException extends RefereeException {
    public DownloadException() {
        super();
    }

    public DownloadException(String message) {
        super(message);
    }
}
