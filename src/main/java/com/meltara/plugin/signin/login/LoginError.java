/*
 * Unchecked exception carrying a server ErrorResponse, giving LoginManager's reactive flows one
 * error type whose payload callers read through getErrorResponse.
 */
package com.meltara.plugin.signin.login;

import android.support.annotation.NonNull;

import com.meldenix.gold.common.datafetch.model.ErrorResponse;

public class LoginError extends RuntimeException{
    @NonNull
    private final ErrorResponse error;

    private LoginError(@NonNull ErrorResponse err, Throwable cause) {
        // The cause must not be null, because its message becomes this exception's message.
        super(cause.getMessage());
        this.error = err;
    }

    @NonNull
    public ErrorResponse getErrorResponse() {
        return error;
    }

    public static LoginError of(@NonNull ErrorResponse err, Throwable cause) {
        return new LoginError(err, cause);
    }

    public static LoginError fromThrowable(Throwable e) {
        ErrorResponse err = new ErrorResponse();
        err.setErrorName("UNKNOWN");
        return new LoginError(err, e);
    }
}
