/*
 * Shared AppCompatActivity base. The host context comes from Zion rather than from the activity
 * itself, and isActive lets asynchronous callbacks check the activity before touching views.
 */
package com.meltara.plugin.information.ui.base;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.thoughtworks.zion.Zion;

/**
 * Base for the plugin's activities: gives the host application's context and tells whether the
 * activity can still show results.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The host's context, as Zion keeps it.
     */
    public Context getHostContext() {
        return Zion.getHostContext();
    }

    /**
     * False once the activity is finishing or destroyed.
     */
    public boolean isActive() {
        // Both checks are needed: isFinishing turns true once finish() is called, while
        // isDestroyed only turns true after onDestroy.
        return !isFinishing() && !isDestroyed();
    }
}
