/*
 * Empty base type shared by the request body classes.
 */
package com.taldebex.common.request;

public abstract class JsonRequest {
	
}
