/*
 * A single Executor for the whole process, bound to the main looper and created lazily with
 * double-checked locking in getInstance.
 */
package com.thoughtworks.zion.host.utils.basic;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * Runs commands on the main thread: at once when called on it, otherwise posted to its queue.
 */
public final class MainThreadExecutor implements Executor {

  /**
   * volatile so that the double-checked locking in getInstance never hands another thread a partly
   * built instance.
   */
  private static volatile MainThreadExecutor instance;

  private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

  public static MainThreadExecutor getInstance() {
    if (instance == null) {
      synchronized (MainThreadExecutor.class) {
        if (instance == null) {
          instance = new MainThreadExecutor();
        }
      }
    }
    return instance;
  }

  private MainThreadExecutor() {
  }

  @Override
  public void execute(@NonNull Runnable command) {
    // On the main thread the command runs before execute returns. Commands from other threads are
    // queued on the main looper in the order they are posted.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      command.run();
    } else {
      mainThreadHandler.post(command);
    }
  }
}
