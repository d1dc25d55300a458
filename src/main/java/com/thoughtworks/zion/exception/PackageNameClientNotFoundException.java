/*
 * Checked exception keeping a Throwable cause, which is logged through Timber.e as soon as it is
 * built.
 */
package com.thoughtworks.zion.exception;

import timber.log.Timber;

public class PackageNameClientNotFoundException extends Exception {
    public PackageNameClientNotFoundException(String msg, Throwable e) {
        super(msg,e);
        Timber.e(e);
    }
}
