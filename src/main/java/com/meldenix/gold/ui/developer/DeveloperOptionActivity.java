/*
 * Hosts the developer options screen. onCreate inflates the layout, binds the toolbar through
 * ButterKnife, adds the preference fragment on first creation, and makes the toolbar the action
 * bar. The home button acts as back. Permission results are passed on to the fragment this
 * activity created, so that fragment can finish a plugin install that was waiting on permission.
 */
package com.meldenix.gold.ui.developer;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldenix.gold.R;
import com.meldenix.gold.ui.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DeveloperOptionActivity extends BaseActivity
{

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private DeveloperOptionPreferenceFragment preferenceFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_developer_option);
        ButterKnife.bind(this);

        // This runs only on first creation, because after recreation the fragment manager restores
        // the fragment on its own and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            preferenceFragment = new DeveloperOptionPreferenceFragment();
            // commitNow adds the fragment synchronously, so it is attached before onCreate
            // returns.
            getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.content, preferenceFragment)
                .commitNow();
        }

        // This must come after ButterKnife.bind, which is the step that fills the toolbar field.
        setSupportActionBar(toolbar);
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item)
    {
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        boolean retVal = true;
        int itemId = item.getItemId();
        // Home consumes the click by acting as back, and every other item falls through to the
        // default handling.
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else {
            retVal =  super.onOptionsItemSelected(item);
        }
        return retVal;
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // The field is set only on first creation, so it is null when the activity was rebuilt
        // from saved state.
        if (preferenceFragment != null) {
            preferenceFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
