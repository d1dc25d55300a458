/*
 * Base for plugin activities built on Activity that routes lifecycle and launches through
 * ActivityInterceptor. The base context is swapped for the interceptor's, and onCreate is
 * bracketed by before and after hooks. Destruction is reported before the superclass tears down,
 * and both start methods stop early when the interceptor reports the launch handled.
 */
package com.thoughtworks.zion.plugin.component.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.thoughtworks.zion.host.proxy.ActivityInterceptor;

public abstract class PluginActivity extends Activity {

    @Override
    protected void attachBaseContext(Context base) {
        Context safeContext = ActivityInterceptor.createActivityContext(this, base);
        // Keeps the system context when the interceptor returns null.
        super.attachBaseContext(safeContext != null ? safeContext : base);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInterceptor.handleActivityOnCreateBefore(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        ActivityInterceptor.handleActivityCreated(this);
    }

    @Override
    public void startActivity(Intent intent) {
        // True means the interceptor has taken over the launch, so the platform start is skipped.
        if (ActivityInterceptor.handleStartActivity(this, intent)) {
            return;
        }
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (ActivityInterceptor.handleStartActivityForResult(this, intent, requestCode)) {
            return;
        }
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        ActivityInterceptor.handleActivityDestroyed(this);
        super.onDestroy();
    }
}
