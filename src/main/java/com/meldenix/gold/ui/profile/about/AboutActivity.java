/*
 * Shows the about page with a toolbar whose up arrow closes the screen. The version line is filled
 * by formatting the about_version string with the build's version name.
 */
package com.meldenix.gold.ui.profile.about;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.meldenix.gold.BuildConfig;
import com.meldenix.gold.R;
import com.meldenix.gold.ui.base.BaseActivity;

/**
 * "About us" page: the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView version = findViewById(R.id.about_version);
        // The version name is a compile-time constant from BuildConfig, so it always matches the
        // installed build.
        version.setText(getString(R.string.about_version, BuildConfig.VERSION_NAME));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the up click as consumed; finish() only closes this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
