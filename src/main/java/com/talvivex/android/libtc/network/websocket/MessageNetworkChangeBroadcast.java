/*
 * When the app's network state reports a network available, shows a short toast and starts
 * MessageService with the "MessageReSub" flag. The service then resubscribes using the subjects
 * saved in its preferences, unless it is paused.
 */
package com.talvivex.android.libtc.network.websocket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.talvivex.android.libtc.WebApp;

public class MessageNetworkChangeBroadcast extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    if (WebApp.sharedInstance().networkClient().networkState().isNetworkAvailable()) {
      Toast.makeText(context, "网络状态改变, 当前状态可用, 重新订阅.", Toast.LENGTH_SHORT).show();

      Intent rIntent = new Intent(context, MessageService.class);
      rIntent.putExtra("MessageReSub", true);
      context.startService(rIntent);
    }
  }
}
