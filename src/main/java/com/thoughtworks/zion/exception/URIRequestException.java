/*
 * Checked exception holding just a message string; no cause is recorded.
 */
package com.thoughtworks.zion.exception;

public class URIRequestException extends Exception {
    public URIRequestException(String s) {
        super(s);
    }
}
