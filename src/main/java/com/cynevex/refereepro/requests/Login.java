/*
 * Carries a login identifier and password, both set only by the constructor.
 */
package com.cynevex.refereepro.requests;

public class Login {
	String identifier;
	String password;
	
	public Login(String identifier, String password)
	{
		this.identifier = identifier;
		this.password = password;
	}
}
