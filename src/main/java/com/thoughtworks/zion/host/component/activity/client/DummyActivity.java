/*
 * Activity that logs a warning and finishes itself inside onCreate, so starting it leaves nothing
 * on screen.
 */
package com.thoughtworks.zion.host.component.activity.client;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import timber.log.Timber;

public class DummyActivity extends Activity {
    /**
     * 启动后立即结束。
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.w("start dummy activity");
        this.finish();
    }
}
