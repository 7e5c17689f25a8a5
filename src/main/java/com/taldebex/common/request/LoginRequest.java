/*
 * Request body that carries the login identifier and password.
 */
package com.taldebex.common.request;

public class LoginRequest extends JsonRequest {
	public String identifier;
	public String password;
	
}
