/*
 * Byte codes carried in the "MessageAction" intent extra; MessageService.onStartCommand compares
 * them to choose what to do.
 */
package com.talvivex.android.libtc.network.websocket;

public class MessageAction {
  public static final Byte ACTION_NONE = 1;
  public static final Byte ACTION_SEND = 2;
  public static final Byte ACTION_SUBSCRIBE = 3;
  public static final Byte ACTION_CLOSE = 4;
  public static final Byte ACTION_PAUSE = 5;
  public static final Byte ACTION_WS_PAUSE = 6;
  public static final Byte ACTION_WS_RESUME = 7;
}
