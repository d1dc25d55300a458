/*
 * Click listener for a banner page. It keeps the page view and its item, records the click for
 * analytics and then hands both to BannerAdapter.onBannerClicked.
 */
package com.meltara.plugin.information.ui.choice;

import android.view.View;

import com.meltara.plugin.information.data.model.BannerItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class BannerClickListener implements View.OnClickListener {
    private final View view;
    private final BannerItem bannerDoc;

    BannerClickListener(View view, BannerItem bannerDoc) {
        this.view = view;
        this.bannerDoc = bannerDoc;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The click is recorded before the link is opened.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // Passes the page view captured at construction, which supplies the context, along with
        // the view that was clicked.
        BannerAdapter.onBannerClicked(this.view, this.bannerDoc, view);
    }
}
