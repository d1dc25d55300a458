/*
 * Checked exception that carries only a caller-supplied message and no cause.
 */
package com.thoughtworks.zion.exception;

public class ActivityParameterNotFoundException extends Exception {

    public ActivityParameterNotFoundException(String msg) {
        super(msg);
    }
}
