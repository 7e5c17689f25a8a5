/*
 * Integer error codes for client commands; OK is -1 and marks success, while positive values name
 * specific failures.
 */
package com.taldebex.common.client;

public class ErrorTypes {
    public static final int OK = -1;
    public static final int LOGIN_USR_ERROR = 2;
    public static final int LOGIN_PWD_ERROR = 1;
    public static final int LOGIN_TOKEN_ERROR = 3;
    public static final int UNKNOWN_COMMAND = 4;
    public static final int UNKNOWN_ERROR = 5;
}
