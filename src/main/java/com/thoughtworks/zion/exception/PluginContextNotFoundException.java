/*
 * Checked exception carrying only a message string, with no underlying cause attached.
 */
package com.thoughtworks.zion.exception;

public class PluginContextNotFoundException extends Exception {
    public PluginContextNotFoundException(String s) {
        super(s);
    }
}
