/*
 * Counts started activities to tell when the app goes to the background and when it returns. On
 * leaving, it stores the elapsed-realtime clock in AppPreferences. On returning, it compares the
 * gap with a limit in minutes that is also read from there. If the gap is larger and AccountHelper
 * reports a login, it broadcasts a login-expired alert. Tracking begins only after register is
 * called.
 */
package com.meldenix.gold;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.meldenix.gold.common.util.LogUtil;
import com.meldenix.gold.data.local.AppPreferences;
import com.meldenix.gold.ipc.AccountHelper;

import java.util.concurrent.TimeUnit;

/**
 * watcher of user session timeout.
 */
public class SessionTimeoutWatcher implements Application.ActivityLifecycleCallbacks {

  private Application application;
  private AppPreferences userSession;
  /**
   * Activities between onStart and onStop; zero means the app is in the background.
   */
  private int startedActivities = 0;

  public SessionTimeoutWatcher(AppPreferences userSession, Application application) {
    this.userSession = userSession;
    this.application = application;
  }

  public void register() {
    application.registerActivityLifecycleCallbacks(this);
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

  }

  @Override
  public void onActivityStarted(Activity activity) {
    startedActivities++;
    // Only the step from zero to one counts as a return, so moving between activities never
    // triggers a check.
    if (startedActivities == 1) {
      onVisibilityChanged(false);
    }
  }

  @Override
  public void onActivityResumed(Activity activity) {

  }

  @Override
  public void onActivityPaused(Activity activity) {

  }

  @Override
  public void onActivityStopped(Activity activity) {
    startedActivities--;
    if (startedActivities == 0) {
      onVisibilityChanged(true);
    }
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

  }

  @Override
  public void onActivityDestroyed(Activity activity) {

  }

  private void onVisibilityChanged(boolean isInBackGound) {

    if (isInBackGound) {
      userSession.setRealBackOnlineTime(SystemClock.elapsedRealtime());
    } else {
      // Example: stored time 1,000,000 ms and a limit of 5 minutes (300,000 ms); returning at
      // 1,400,000 gives 400,000 > 300,000, so the session expires.
      if (SystemClock.elapsedRealtime() - userSession.getRealBackOnlineTime() > TimeUnit.MINUTES.toMillis(userSession.getBackOnlineTime())) {
        if (AccountHelper.isLoggedIn()) {
          LogUtil.info("checkAppBackgroundTime login expired!");
          Intent loginTimeOut = new Intent();
          // Implicit broadcast; receivers for this action get the message with show_dialog false.
          loginTimeOut.setAction("com.meltara.plugin.signin.action.alert");
          loginTimeOut.putExtra("show_dialog", false);
          loginTimeOut.putExtra("message", "登录已过期");
          application.sendBroadcast(loginTimeOut);
        }
      }
    }
  }
}
