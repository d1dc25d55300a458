/*
 * Checked exception with a message and a cause; the constructor logs that cause via Timber before
 * returning.
 */
package com.thoughtworks.zion.exception;

import timber.log.Timber;

public class PluginFragmentNotFoundException extends Exception {

    public PluginFragmentNotFoundException(String msg, Throwable e){
        super(msg,e);
        Timber.e(e);
    }
}
