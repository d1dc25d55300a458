/*
 * Hands an intent to one named receiver class of one named plugin.
 */
package com.thoughtworks.zion.host.component.receiver.client;

import android.content.Intent;

public interface IPluginReceiverClient {
    void onReceive(String pluginName, String receiverName, Intent intent);
}
