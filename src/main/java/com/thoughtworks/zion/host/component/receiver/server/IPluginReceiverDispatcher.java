/*
 * Routes one broadcast intent onward and may throw Android's RemoteException.
 */
package com.thoughtworks.zion.host.component.receiver.server;

import android.content.Intent;
import android.os.RemoteException;

public interface IPluginReceiverDispatcher {
    void dispatch(Intent intent) throws RemoteException;
}
