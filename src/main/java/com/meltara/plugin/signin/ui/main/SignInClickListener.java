package com.meltara.plugin.signin.ui.main;

import android.view.View;

import com.meltara.plugin.signin.model.SignInStatus;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

/**
 * Shared stateless listener for the sign-in row. Each click is tracked, then a new SignInStatus is
 * passed to EventBus.getDefault().post.
 */
final class SignInClickListener implements View.OnClickListener {
    public static final SignInClickListener INSTANCE = new SignInClickListener();

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        EventBus.getDefault().post(new SignInStatus());
    }
}
