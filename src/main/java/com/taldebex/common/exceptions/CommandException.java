/*
 * Exception carrying a numeric ErrorTypes code; both constructors replace OK with UNKNOWN_ERROR,
 * so a thrown instance never reports success.
 */
package com.taldebex.common.exceptions;

import com.taldebex.common.client.ErrorTypes;

public class CommandException extends RefereeException {
    private int error_code = -1;

    public CommandException(int error_code) throws RefereeException {
        if(ErrorTypes.OK == error_code) {
            this.error_code = ErrorTypes.UNKNOWN_ERROR;
        }
        else {
            this.error_code = error_code;
        }
    }

    public CommandException(int error_code, String message) {
        super(message);
        if(ErrorTypes.OK == error_code) {
            this.error_code = ErrorTypes.UNKNOWN_ERROR;
        }
        else {
            this.error_code = error_code;
        }
    }

    /**
     * Never returns ErrorTypes.OK; for example, new CommandException(-1) reports 5.
     */
    public int getErrorCode(){
        return error_code;
    }
}
