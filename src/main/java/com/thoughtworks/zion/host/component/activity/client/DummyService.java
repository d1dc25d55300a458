package com.thoughtworks.zion.host.component.activity.client;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import common.log.UsedCouponsComponentFactory;

/**
 * Placeholder service that logs on creation and returns null from onBind, so binding yields no
 * interface.
 */
public class DummyService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        UsedCouponsComponentFactory.warn("start dummy service");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
