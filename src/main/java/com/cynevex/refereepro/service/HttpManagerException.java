/*
 * Checked exception thrown by HttpManager when a GET or POST fails; its constructors match those
 * of Exception.
 */
package com.cynevex.refereepro.service;

public class HttpManagerException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpManagerException() {
	}	
	
	public HttpManagerException(String message) {
		super(message);
	}

	public HttpManagerException(String message, Throwable throwable) {
		super(message, throwable);
	}
	
	public HttpManagerException(Throwable throwable) {
		super(throwable);
	}

}
