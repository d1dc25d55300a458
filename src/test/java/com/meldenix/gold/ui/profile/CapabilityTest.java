package com.meldenix.gold.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.R;
import com.meldenix.gold.common.datafetch.DataFetcher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import stub.backend.BackendRunner;

@RunWith(BackendRunner.class)
public class CapabilityTest {

    @Test
    public void anUnknownAccountStateIsRefreshedBeforeMyCapabilityShowsItsChart() {
        Activity main = ProfileDriver.openProfileTab(true);
        DataFetcher session = CMBGoldApplication.get().getComponent().getCommonProvider();
        session.setYWTAccount(true);
        session.setIsOpenAccount(null); // the state a fresh log-in leaves before accountStatus answers
        main.findViewById(R.id.profile_shortcuts_capability).performClick();
        ProfileDriver.until(() -> ProfileDriver.requested("GET", "accountStatus"));
        ProfileDriver.until(() -> Boolean.TRUE.equals(session.getIsOpenAccount()));

        MyCapabilityActivity capability = ProfileDriver.next(main, MyCapabilityActivity.class);
        ProfileDriver.until(() -> capability.findViewById(R.id.capability_chart_section).getVisibility() == View.VISIBLE);
        assertEquals("资金实力雄厚，交易稳健", ((TextView) capability.findViewById(R.id.comments)).getText().toString());
    }
}
