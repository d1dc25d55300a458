/*
 * ExpandableListActivity base for plugins whose context creation, onCreate, onDestroy and activity
 * launches all pass through ActivityInterceptor first. The interceptor's context replaces the
 * system one when it is non-null. A launch it reports as handled stops before the platform call.
 */
package com.thoughtworks.zion.plugin.component.activity;

import android.app.ExpandableListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.thoughtworks.zion.host.proxy.ActivityInterceptor;

public abstract class PluginExpandableListActivity extends ExpandableListActivity {

    @Override
    protected void attachBaseContext(Context base) {
        Context safeContext = ActivityInterceptor.createActivityContext(this, base);
        // A null from createActivityContext means no replacement, so base is attached as given.
        super.attachBaseContext(safeContext != null ? safeContext : base);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInterceptor.handleActivityOnCreateBefore(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        // Runs only after the superclass has finished its own creation.
        ActivityInterceptor.handleActivityCreated(this);

    }

    @Override
    public void startActivity(Intent intent) {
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
