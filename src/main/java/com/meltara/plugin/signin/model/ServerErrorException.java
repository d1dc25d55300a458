/*
 * Unchecked exception carrying a ServerErrorInfo that callers read through getError.
 */
package com.meltara.plugin.signin.model;

public final class ServerErrorException extends RuntimeException {
    private ServerErrorInfo error;

    public final ServerErrorInfo getError() {
        return this.error;
    }
}
