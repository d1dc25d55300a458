package com.meltara.plugin.signin.ui.main;

import android.view.View;

import com.meltara.plugin.signin.model.SignInModels;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

/**
 * Shared stateless listener for account-password login. Each click is tracked, then a new
 * SignInModels is passed to EventBus.getDefault().post.
 */
final class PasswordLoginClickListener implements View.OnClickListener {
    public static final PasswordLoginClickListener INSTANCE = new PasswordLoginClickListener();

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        EventBus.getDefault().post(new SignInModels());
    }
}
