/*
 * Checked exception with only a message; InnerZion.request throws it when the remote call raises
 * RemoteException.
 */
package com.thoughtworks.zion.exception;

public class APINotFoundException extends Exception {

    public APINotFoundException(String msg) {
        super(msg);
    }
}
