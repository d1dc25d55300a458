/*
 * Service that only logs a warning when created; onBind returns null, so binding to it yields no
 * interface.
 */
package com.thoughtworks.zion.host.component.activity.client;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import timber.log.Timber;

public class DummyService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        Timber.w("start dummy service");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
