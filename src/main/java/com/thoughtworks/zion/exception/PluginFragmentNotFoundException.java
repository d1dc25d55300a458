package com.thoughtworks.zion.exception;

import log.util.Logger;

public class PluginFragmentNotFoundException extends Exception {

    /**
     * Building this logs the cause at once; Zion.loadPluginFragment declares it.
     */
    public PluginFragmentNotFoundException(String msg, Throwable e){
        super(msg,e);
        Logger.error(e);
    }
}
