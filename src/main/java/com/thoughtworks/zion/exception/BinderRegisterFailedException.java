/*
 * Checked exception keeping a Throwable cause and logging it via Timber when constructed.
 */
package com.thoughtworks.zion.exception;

import timber.log.Timber;

public class BinderRegisterFailedException extends Exception {

    public BinderRegisterFailedException(String msg, Throwable e) {
        super(msg, e);
        Timber.e(e);
    }
}
