/*
 * Keeps one WebSocket subscription to a push server for a saved list of subjects. The static
 * helpers can be called from any thread: they set the shared paused flag, then post a startService
 * intent carrying a MessageAction byte to the main looper, and onStartCommand picks the matching
 * branch. connect saves the subjects to the "MessageLocalStore" preferences, takes the first of
 * the semicolon-separated server URLs, and opens "<server>/ws/<subject>/<subject>…"
 * asynchronously. SubscribeCallback then installs the listeners, makes the new socket current and
 * broadcasts "WConnectAction". Each incoming text frame is rebroadcast locally and restarts a 10 s
 * idle timer, which leads to a ping; if no pong arrives within 10 s, the service reconnects. A
 * failed connect drops that URL and retries after 3 s unless paused.
 */
package com.talvivex.android.libtc.network.websocket;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.DataCallback;
import com.koushikdutta.async.http.WebSocket;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.spdy.SpdyMiddleware;
import com.talvivex.android.libtc.WebApp;
import com.talvivex.android.libtc.common.ErLog;
import com.talvivex.android.libtc.common.ThreadFunc;
import com.talvivex.android.libtc.network.security.NetworkSecurity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class MessageService extends Service {

  private static final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Static, so isSubscribed and onDestroy see the same socket across service instances; null means
   * no live subscription.
   */
  private static WebSocket webSocket;
  /**
   * Every socket accepted by SubscribeCallback; connect closes and clears them all before it opens
   * a new one.
   */
  private static List<WebSocket> webSockets = new ArrayList<>();
  /**
   * The static helpers set this before their intent is even delivered, so 3 s retries, pong
   * timeouts and null-intent restarts that check it stop reconnecting at once.
   */
  private static boolean paused = false;
  /**
   * Runs for 10 s after a ping is sent; when it finishes, the service reconnects unless a pong
   * arrived or the service is paused.
   */
  private CountDownTimer pongTimer;
  /**
   * Idle timer, restarted on every incoming text frame; when it runs out, startPing is called.
   */
  private CountDownTimer pingTimer;
  private AtomicBoolean receivedPong;
  private AtomicBoolean pingTimerFinished;
  /**
   * Candidate servers taken from the stored "MessageServer" value; the head is the one used, and
   * each failed connect removes it.
   */
  private List<String> serverUrls = new ArrayList<>();

  /**
   * Sends the text "topic:payload" (SocketMessage.toString); if the socket or the message is null,
   * it is logged and dropped, with no queueing.
   */
  private void sendWebSocketMessage(SocketMessage message) {
    if (webSocket == null) {
      ErLog.e("发送消息时mWebSocket==null!!!");
      return;
    }
    if (message == null) {
      ErLog.e("发送消息时message==null!!!");
      return;
    }

    String msgStr = message.toString();
    ErLog.d("Send: " + msgStr);
    webSocket.send(msgStr);
  }

  private void log(String str) {
    ErLog.d(str);
  }

  /**
   * A null subs means reuse the saved subject set; if nothing is saved or the list is empty, it
   * returns and leaves any existing socket open.
   */
  private void connect(List<String> subs) {
    if (subs == null) {
      SharedPreferences MessageStore = getSharedPreferences("MessageLocalStore", Context.MODE_PRIVATE);
      Set<String> subSet = MessageStore.getStringSet("Subject", null);
      if (subSet != null) {
        subs =  new ArrayList<>(subSet);
      }
    }
    if (subs == null || subs.size() == 0) {
      return;
    }

    log("subscribeSubjects");

    // Closes the current socket and every tracked one, so a reconnect replaces the earlier
    // connections instead of adding to them.
    if (webSocket != null) {
      log("WebSocket已存在, close.");
      webSocket.close();
      webSocket = null;
    }

    try {
      for (WebSocket ws : webSockets) {
        if (ws != null) {
          ws.close();
        }
      }
      webSockets.clear();
    } catch (Exception e) {
      ErLog.exception(e);
    }

    // Saving here lets later null-subject calls (restart, retries, pong timeout, network change)
    // reuse the same subjects; storing them as a set drops duplicates, e.g. [a, a, b] is saved as
    // {a, b}.
    log("save records");
    SharedPreferences MessageStore = getSharedPreferences("MessageLocalStore", Context.MODE_PRIVATE);
    SharedPreferences.Editor edit = MessageStore.edit();
    Set<String> subSet = new HashSet<>(subs);
    edit.putStringSet("Subject", subSet).apply();

    log("will subscribe");
    AsyncHttpClient websocketFramework = AsyncHttpClient.getDefaultInstance();
    String serverUrl = MessageStore.getString("MessageServer", "");
    String[] urls = serverUrl.split(";");

    // Refilled only when empty, so servers that failed stay removed until every candidate has been
    // dropped.
    if (serverUrls.size() == 0) {
      serverUrls.addAll(Arrays.asList(urls));
    }

    if (serverUrls.size() > 0) {
      serverUrl = serverUrls.get(0);
    }

    // For wss URLs, installs the app's SSL context and trust managers on the shared default
    // client; a failure is logged and the connection is still attempted.
    if (serverUrl.startsWith("wss")) {
      try {
        NetworkSecurity networkSecurity = WebApp.sharedInstance().networkClient()
            .networkSecurity();
        SpdyMiddleware marketModule = websocketFramework.getSSLSocketMiddleware();
        marketModule.setSSLContext(networkSecurity.getSSLContext());
        marketModule.setTrustManagers(networkSecurity.getTrustManagers());
      } catch (Exception e) {
        ErLog.exception(e);
      }
    }

    String params = TextUtils.join("/", subs.toArray());
    if (serverUrl.endsWith("/ws/")) {
      serverUrl = serverUrl + params;
    } else {
      serverUrl = serverUrl + "/ws/" + params;
    }
    log("推送连接地址: " + serverUrl);
    // The result arrives later in SubscribeCallback.onCompleted.
    websocketFramework.websocket(serverUrl, null, new SubscribeCallback());
  }

  //======================= 静态主线程函数
  public static void close(final Context context) {
    if (context == null) {
      return;
    }

    // Unlike pause, the ACTION_CLOSE branch also clears the saved subjects, so restart has nothing
    // to resubscribe to afterwards.
    paused = true;

    mainHandler.post(new Runnable() {
      public void run() {
        try {
          Intent intent = new Intent(context, MessageService.class);
          intent.putExtra("MessageAction", MessageAction.ACTION_CLOSE);
          // Any exception from startService is swallowed, so a failed delivery leaves paused set
          // but the service untouched.
          context.startService(intent);
        } catch (Exception e) {
        }
      }
    });
  }

  public static boolean isSubscribed() {
    // True from the first successful connect until onDestroy; it does not check whether the socket
    // is still open.
    return webSocket != null;
  }

  public static void pause(final Context context) {
    if (context == null) {
      return;
    }

    // Stops the service but keeps the saved subjects, so restart or a network change can subscribe
    // again.
    paused = true;

    mainHandler.post(new Runnable() {
      public void run() {
        try {
          Intent intent = new Intent(context, MessageService.class);
          intent.putExtra("MessageAction", MessageAction.ACTION_PAUSE);
          context.startService(intent);
        } catch (Exception e) {
        }
      }
    });
  }

  public static void restart(final Context context) {
    // A null subject list makes connect reuse the saved set.
    subscribe(context, null);
  }

  public static void sendMessage(final Context context, final SocketMessage message) {
    if (context == null || message == null) {
      return;
    }

    mainHandler.post(new Runnable() {
      public void run() {
        try {
          Intent intent = new Intent(context, MessageService.class);
          intent.putExtra("MessageAction", MessageAction.ACTION_SEND);
          // Passed as a Parcelable, rebuilt by SocketMessage.CREATOR in onStartCommand.
          intent.putExtra("Message", message);
          context.startService(intent);
        } catch (Exception e) {
        }
      }
    });
  }

  public static void subscribe(final Context context, final ArrayList<String> subjects) {
    if (context == null) {
      return;
    }

    // Cleared before posting, so pending retries may reconnect even before this intent arrives.
    paused = false;

    mainHandler.post(new Runnable() {
      public void run() {
        try {
          Intent intent = new Intent(context, MessageService.class);
          intent.putExtra("MessageAction", MessageAction.ACTION_SUBSCRIBE);
          intent.putStringArrayListExtra("Subject", subjects);
          context.startService(intent);
        } catch (Exception e) {
        }
      }
    });
  }

  public static void wsPause(final Context context) {
    if (context == null) {
      return;
    }

    // Set even when no socket exists, whereas the service branch sets it only when a socket is
    // present.
    paused = true;

    mainHandler.post(new Runnable() {
      public void run() {
        try {
          Intent intent = new Intent(context, MessageService.class);
          intent.putExtra("MessageAction", MessageAction.ACTION_WS_PAUSE);
          context.startService(intent);
        } catch (Exception e) {
        }
      }
    });
  }

  public static void wsResume(final Context context) {
    if (context == null) {
      return;
    }

    paused = false;

    mainHandler.post(new Runnable() {
      public void run() {
        try {
          Intent intent = new Intent(context, MessageService.class);
          intent.putExtra("MessageAction", MessageAction.ACTION_WS_RESUME);
          context.startService(intent);
        } catch (Exception e) {
        }
      }
    });
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Started-only service; binding is not supported.
    return null;
  }

  @Override
  public void onDestroy() {
    log("destroy service.");

    // The service stops here after the close or pause branches call stopSelf.
    if (webSocket != null) {
      webSocket.close();
      webSocket = null;
      webSockets.clear();
    }

    super.onDestroy();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startID) {
    // A null intent comes from the system restarting the sticky service; "MessageReSub" comes from
    // MessageNetworkChangeBroadcast. Both reconnect with the saved subjects.
    if (intent == null || intent.getBooleanExtra("MessageReSub", false)) {
      if (intent == null) {
        log("onStartCommand intent is null.");
      } else {
        log("onStartCommand subkey.");
      }

      if (!paused) {
        SharedPreferences MessageStore = getSharedPreferences("MessageLocalStore", Context.MODE_PRIVATE);
        Set<String> subSet = MessageStore.getStringSet("Subject", null);
        if (subSet != null) {
          connect(new ArrayList<>(subSet));
        }
        // With START_STICKY, a killed service is restarted with a null intent, which leads back to
        // this branch; when paused, the method falls through to START_NOT_STICKY.
        return START_STICKY;
      }
    } else {
      // A missing extra yields ACTION_NONE, which matches no branch and just returns START_STICKY.
      Byte action = intent.getByteExtra("MessageAction", MessageAction.ACTION_NONE);
      if (MessageAction.ACTION_SEND.equals(action)) {
        log("send action.");
        SocketMessage message = intent.getParcelableExtra("Message");
        sendWebSocketMessage(message);
      } else if (MessageAction.ACTION_SUBSCRIBE.equals(action)) {
        log("subscribe action.");
        List<String> subjects = intent.getStringArrayListExtra("Subject");
        connect(subjects);
      } else if (MessageAction.ACTION_CLOSE.equals(action)) {
        SharedPreferences MessageStore = getSharedPreferences("MessageLocalStore", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = MessageStore.edit();
        // Putting a null set removes the key, so later null-subject connects return without
        // connecting.
        edit.putStringSet("Subject", null).apply();

        log("close action.");
        // stopSelf runs onDestroy, which closes the socket; START_NOT_STICKY keeps the system from
        // restarting the service.
        stopSelf();
        return Service.START_NOT_STICKY;
      } else if (MessageAction.ACTION_PAUSE.equals(action)) {
        log("pause action.");
        stopSelf();
        return Service.START_NOT_STICKY;
      } else if (MessageAction.ACTION_WS_PAUSE.equals(action)) {
        log("wspause action.");
        if (webSocket != null) {
          // Pauses reading on the existing socket without closing it; wsResume undoes this.
          webSocket.pause();
          paused = true;
        }
      } else if (MessageAction.ACTION_WS_RESUME.equals(action)) {
        log("wspause action.");
        if (webSocket != null) {
          webSocket.resume();
          paused = false;
        }
      }
      return START_STICKY;
    }

    return START_NOT_STICKY;
  }

  /*=======================网络回调*/
  private class SubscribeCallback implements AsyncHttpClient.WebSocketConnectCallback {
    @Override
    public void onCompleted(Exception ex, final WebSocket sock) {
      // After 3 s, drops the failed head URL so the next connect tries the next one; once the list
      // is empty, connect refills it from preferences.
      if (ex != null) {
        log("订阅失败: " + ex.getMessage() + "\n3s后重新订阅.");
        mainHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            if (serverUrls.size() > 0) {
              serverUrls.remove(0);
            }
            // Checked when the delay fires, so a pause or close within those 3 s cancels the
            // retry.
            if (!paused) {
              connect((List<String>) null);
            }
          }
        }, 3000);
      } else {
        log("订阅成功2: " + sock);
        // A success with no socket retries on the same URL, since nothing is removed.
        if (sock == null) {
          log("webSocket == null???, 重新连接一下.");
          mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
              if (!paused) {
                connect((List<String>) null);
              }
            }
          }, 3000);
        } else {
          // Binary frames are consumed and ignored; only text frames reach MessageListener.
          sock.setDataCallback(new IgnoreHandler());
          sock.setStringCallback(new MessageListener());
          sock.setPingCallback(new PingListener());
          sock.setPongCallback(new PongListener());
          sock.setClosedCallback(new ErrorListener());
          // If a different socket is already current (for example after overlapping connects), it
          // is closed and replaced by this one.
          if (webSocket != null && webSocket != sock) {
            webSocket.close();
            webSockets.remove(webSocket);
          }
          webSocket = sock;
          webSockets.add(sock);
          Intent intent = new Intent("WConnectAction");
          LocalBroadcastManager.getInstance(WebApp.sharedInstance()).sendBroadcast(intent);
        }
      }
    }
  }

  private class IgnoreHandler implements DataCallback {
    @Override
    public void onDataAvailable(DataEmitter coreDelegate, ByteBufferList ob) {
    }
  }

  private class MessageListener implements WebSocket.StringCallback {
    @Override
    public void onStringAvailable(String s) {
      if (ErLog.enabled) {
        log("onStringAvailable: " + s);
      }

      // Hands each text frame to local receivers registered for "MessageHandleAction", under the
      // extra "MessageHandleStr".
      Intent MessageHandleIntent = new Intent("MessageHandleAction");
      MessageHandleIntent.putExtra("MessageHandleStr", s);
      LocalBroadcastManager.getInstance(WebApp.sharedInstance())
          .sendBroadcast(MessageHandleIntent);

      // The timer is created through a post to the main thread, so on the first message it may not
      // exist yet at the check below; it then starts with the next message.
      if (pingTimer == null) {
        ThreadFunc.postToMainThread(new Runnable() {
          @Override
          public void run() {
            if (pingTimer == null) {
              // 10 s total with 1 s ticks; on finish it resets receivedPong and starts an
              // automatic ping.
              pingTimer = new CountDownTimer(10000, 1000) {
                @Override
                public void onTick(long l) {
                  log("will ping count down tick, " + l);
                }

                @Override
                public void onFinish() {
                  ThreadFunc.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                      receivedPong = new AtomicBoolean(false);
                      startPing(false);
                    }
                  });
                }
              };
            }
          }
        });
      }

      if (pingTimer != null) {
        // Restarting on every message means a ping goes out only after 10 s with no incoming text.
        pingTimer.cancel();
        pingTimer.start();
      }
    }

    void startPing(boolean isManual) {
      log("Start ping: " + isManual);

      log("check isPingTimerFinished");
      // Starts true so the first automatic ping is allowed to go out.
      if (pingTimerFinished == null) {
        pingTimerFinished = new AtomicBoolean(true);
      }

      log("check isReceivedPong");
      if (receivedPong == null) {
        receivedPong = new AtomicBoolean(false);
      }

      log("check mPingTimer");
      if (pongTimer == null) {
        // Shared by manual and automatic pings; onFinish marks the ping as done, then reconnects
        // if no pong came and the service is not paused.
        pongTimer = new CountDownTimer(10000, 1000) {
          @Override
          public void onTick(long l) {
            log("ping wait resp count down tick, " + l);
          }

          @Override
          public void onFinish() {
            log("timer finish.");
            pingTimerFinished.set(true);
            if (!receivedPong.get() && !paused) {
              log("not receive pong, reconnect.");
              connect((List<String>) null);
            }
          }
        };
      }

      // The manual path pings right away and expects webSocket to be non-null; it leaves
      // pingTimerFinished false, so the block below does not send a second ping.
      if (isManual) {
        log("Start ping prepare.");
        pongTimer.cancel();
        receivedPong.set(false);
        pingTimerFinished.set(false);
        log("Start ping before.");
        pongTimer.start();
        log("Start ping.");
        webSocket.ping("a");
      }

      // An automatic ping is sent only on an open socket with no ping outstanding, so a new one
      // waits for the previous 10 s window to end.
      if (webSocket != null && webSocket.isOpen() && pingTimerFinished.get()) {
        pongTimer.cancel();
        receivedPong.set(false);
        pingTimerFinished.set(false);
        pongTimer.start();
        log("Start ping.");
        webSocket.ping("a");
      }
    }
  }

  private class PingListener implements WebSocket.PingCallback {
    @Override
    public void onPingReceived(String s) {
      log("Received ping: " + s);
    }
  }

  private class PongListener implements WebSocket.PongCallback {
    @Override
    public void onPongReceived(String s) {
      log("Received pong: " + s);
      // Also cancels the idle timer, so the next ping waits until a new text frame restarts it.
      if (pingTimer != null) {
        pingTimer.cancel();
      }
      if (receivedPong != null) {
        receivedPong.set(true);
      }
    }
  }

  private class ErrorListener implements CompletedCallback {
    @Override
    public void onCompleted(Exception e) {
      // Logs why the socket closed; this callback does not reconnect on its own.
      if (e != null) {
        ErLog.exception(e);
        log(e.getMessage());
      } else {
        log("WebSocket is closed!");
      }
      if (!paused) {
      }
    }
  }
}
