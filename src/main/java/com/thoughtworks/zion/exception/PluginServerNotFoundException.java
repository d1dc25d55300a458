/*
 * Checked exception that carries only a message string and no cause.
 */
package com.thoughtworks.zion.exception;

public class PluginServerNotFoundException extends Exception{

    public PluginServerNotFoundException(String msg) {
        super(msg);
    }
}
