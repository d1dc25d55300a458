package com.thoughtworks.zion.exception;

import log.util.Logger;

public class PackageNameClientNotFoundException extends Exception {
    /**
     * Building this logs the cause at once, even if it is never thrown.
     */
    public PackageNameClientNotFoundException(String msg, Throwable e) {
        super(msg,e);
        Logger.error(e);
    }
}
