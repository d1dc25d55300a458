/*
 * FragmentActivity base for plugin screens that hands context creation, creation, destruction and
 * launches to ActivityInterceptor. Both startActivityForResult overloads end in the three-argument
 * one, so interception happens once and includes the options. When the interceptor does not claim
 * a launch that carries a packed request code, the mStartedActivityFromFragment field is set by
 * reflection before the superclass is called.
 */
package com.thoughtworks.zion.plugin.component.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.thoughtworks.zion.host.proxy.ActivityInterceptor;
import com.thoughtworks.zion.host.utils.basic.ReflectUtils;

import java.lang.reflect.Field;

public abstract class PluginFragmentActivity extends FragmentActivity {
    @Override
    protected void attachBaseContext(Context base) {
        Context safeContext = ActivityInterceptor.createActivityContext(this, base);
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
        if (ActivityInterceptor.handleStartActivity(this, intent)) {
            return;
        }
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Passing null options routes the two-argument form through the single intercepted path
        // below.
        startActivityForResult(intent, requestCode, null);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (ActivityInterceptor.handleStartActivityForResult(this, intent, requestCode, options)) {
            return;
        }

        // Any of the upper 16 bits qualifies, for example 0x00010005 & 0xffff0000 = 0x00010000. A
        // negative code such as -1 also qualifies, while codes from 0 to 0xffff skip the
        // reflection.
        if ((requestCode & 0xffff0000) != 0) {
            try {
                // set mStartedActivityFromFragment to true
                Field mStartedActivityFromFragmentField = ReflectUtils.getField(this.getClass(), "mStartedActivityFromFragment");

                // The lookup may yield null. In that case, or if setting the field throws, the
                // launch still goes ahead, because every Throwable is swallowed.
                if (mStartedActivityFromFragmentField != null) {
                    mStartedActivityFromFragmentField.set(this, true);
                }
            } catch (Throwable e) {
                // ignore
            }
        }

        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onDestroy() {
        ActivityInterceptor.handleActivityDestroyed(this);
        super.onDestroy();
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        super.startActivityFromFragment(fragment, intent, requestCode);
    }

    @Override
    public String getPackageCodePath() {
        return super.getPackageCodePath();
    }
}
