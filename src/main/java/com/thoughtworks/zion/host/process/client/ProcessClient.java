/*
 * Binder stub that stands for one process: it returns the service server it was built with and
 * passes broadcast deliveries unchanged to the receiver client given at construction.
 */
package com.thoughtworks.zion.host.process.client;

import android.content.Intent;
import android.os.RemoteException;

import com.thoughtworks.zion.host.component.receiver.client.IPluginReceiverClient;
import com.thoughtworks.zion.host.component.service.IServiceServer;
import com.thoughtworks.zion.host.process.IProcessClient;

public class ProcessClient extends IProcessClient.Stub {

    private IServiceServer serviceServer;
    private IPluginReceiverClient receiverClient;

    public ProcessClient(IServiceServer serviceServer, IPluginReceiverClient receiverClient) {
        this.serviceServer = serviceServer;
        this.receiverClient = receiverClient;
    }

    @Override
    public IServiceServer fetchServiceServer() throws RemoteException {
        return serviceServer;
    }

    @Override
    public void onReceive(String packageName, String targetClassName, Intent intent) throws RemoteException {
        // Package, target class and intent go to the receiver client as given, with no filtering
        // or checks.
        receiverClient.onReceive(packageName, targetClassName, intent);
    }

}
