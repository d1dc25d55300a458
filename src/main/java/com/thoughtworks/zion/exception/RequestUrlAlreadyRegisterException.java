/*
 * Checked exception carrying only a message string, constructed without any cause.
 */
package com.thoughtworks.zion.exception;

public class RequestUrlAlreadyRegisterException extends Exception {
    public RequestUrlAlreadyRegisterException(String s) {
        super(s);
    }
}
