/*
 * Shows the pattern-lock setting screen: onCreate sets the layout, installs its toolbar as the
 * action bar and places a new PatternLockSettingFragment in fl_container. Views are found through
 * an id-keyed cache.
 */
package com.meltara.plugin.signin.ui.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.meltara.plugin.signin.R;
import com.meltara.plugin.signin.ui.base.BaseActivity;
import com.meltara.plugin.signin.ui.biology.PatternLockSettingFragment;

import java.util.HashMap;

/**
 * 设置滑动解锁密码
 */
public final class PatternLockSettingActivity extends BaseActivity {
    private HashMap viewCache;

    @Override // android.app.Activity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pattern_lock_setting);
        // Must follow setContentView, since the toolbar lookup searches the content view.
        setupToolbarAndFragment();
    }

    private void setupToolbarAndFragment() {
        setSupportActionBar((Toolbar) findCachedView(R.id.toolbar));

        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();

        Fragment fragment = PatternLockSettingFragment.Factory.newInstance();
        // replace drops any fragment already in the container, including one restored on
        // recreation; commitAllowingStateLoss commits even after state is saved, and such a change
        // can be lost on restore.
        beginTransaction.replace(R.id.fl_container, fragment).commitAllowingStateLoss();

    }

    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
