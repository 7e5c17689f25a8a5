/*
 * Plain checked exception that offers the four standard Exception constructors and holds no state
 * of its own.
 */
package com.cynevex.refereepro.service;

public class PostException extends Exception 
{
	public PostException() { }

    public PostException(String s, Throwable throwable) { super(s, throwable); }
    public PostException(String s) { super(s); }
    public PostException(Throwable throwable) { super(throwable); }

   
}
