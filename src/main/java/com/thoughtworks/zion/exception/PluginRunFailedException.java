/*
 * Checked exception with only a message; HookClassLoader catches it and falls back to dummy
 * classes.
 */
package com.thoughtworks.zion.exception;

public class PluginRunFailedException extends Exception {
    public PluginRunFailedException(String msg) {
        super(msg);
    }
}
