/*
 * Hosts the profile settings screen: a toolbar and one fragment container that first shows
 * SettingFragment and can be swapped for SettingBackOnlineTimeFragment through showBackOnlineTime.
 * The toolbar title follows the fragment on screen: it is set on the way forward and reset in
 * onBackPressed. ButterKnife must bind the views before initContent uses the toolbar.
 */
package com.meldenix.gold.ui.profile.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldenix.gold.R;
import com.meldenix.gold.ui.base.BaseActivity;
import com.meldenix.gold.ui.profile.setting.backonlinetime.SettingBackOnlineTimeFragment;
import com.meldenix.gold.ui.profile.setting.setting.SettingFragment;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_setting);
        ButterKnife.bind(this);
        initContent();
    }

    private void initContent() {
        setSupportActionBar(toolbar);
        // Runs on every creation; the container starts with a new SettingFragment unless a fragment
        // was restored into it.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            SettingFragment settingFragment = SettingFragment.newInstance();

            getSupportFragmentManager().beginTransaction().replace(R.id.container, settingFragment).commitAllowingStateLoss();
        }
    }


    /**
     * Replaces the container with the back-online-time fragment and passes time under the key
     * "back_time". The transaction is added to the back stack, so Back returns to the settings
     * list.
     */
    public void showBackOnlineTime(int time) {
        toolbar.setTitle(R.string.back_online_time);
        Bundle bundle = new Bundle();
        bundle.putInt("back_time", time);
        SettingBackOnlineTimeFragment fragment = SettingBackOnlineTimeFragment.newInstance();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack("SettingBackOnlineTimeFragment")
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sets the settings title after every Back press, including one that pops nothing and so
        // closes the activity.
        toolbar.setTitle(R.string.profile_setting_activity);
    }
}
