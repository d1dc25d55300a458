/*
 * Checked exception with only a message; Zion.startActivity catches it and prints its stack trace.
 */
package com.thoughtworks.zion.exception;

public class PluginNotInstallException extends Exception{
    public PluginNotInstallException(String msg) {
        super(msg);
    }
}
