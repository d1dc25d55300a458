/*
 * Checked exception that takes a single message string and records no cause.
 */
package com.thoughtworks.zion.exception;

public class URIParseException extends Exception {
    public URIParseException(String s) {
        super(s);
    }
}
