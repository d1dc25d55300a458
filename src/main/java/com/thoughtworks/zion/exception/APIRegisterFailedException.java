/*
 * Checked exception wrapping a cause, which it logs through Timber when constructed.
 */
package com.thoughtworks.zion.exception;

import timber.log.Timber;

public class APIRegisterFailedException extends Exception {

    public APIRegisterFailedException(String msg, Exception e) {
        super(msg, e);
        Timber.e(e);
    }
}
