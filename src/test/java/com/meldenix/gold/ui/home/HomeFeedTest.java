/*
 * Checks the home screen as the stubbed backend fills it: two news items, a system message that
 * closes, one banner with its mask hidden, a two-entry line chart, the analysis text and a hidden
 * progress bar. It ends by reading the cached row from the home database to confirm the fetched
 * content was stored.
 */
package com.meldenix.gold.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.support.v4.view.ViewPager;
import com.meldenix.gold.AppDriver;
import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.R;
import com.meldenix.gold.ui.home.db.HomeEntity;
import com.meldenix.gold.view.CMBLineChart;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import stub.backend.BackendRunner;

@RunWith(BackendRunner.class)
public class HomeFeedTest {

    @Test
    public void homeShowsBannersChartNewsAndSystemMessage() throws Exception {
        Activity main = AppDriver.startToMain();
        ViewGroup news = main.findViewById(R.id.home_news_container);
        assertEquals(2, news.getChildCount());
        assertEquals("黄金周交易时间调整公告", ((TextView) news.getChildAt(0).findViewById(R.id.news_title)).getText().toString());
        assertEquals("系统维护通知", ((TextView) main.findViewById(R.id.tv_system_message)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.include_systemMessage).getVisibility());
        // Closing must hide the whole included message block, not just its text.
        AppDriver.tap(main.findViewById(R.id.iv_close_system_message));
        assertEquals(View.GONE, main.findViewById(R.id.include_systemMessage).getVisibility());
        ViewPager banners = main.findViewById(R.id.home_banner_scroll_view);
        assertEquals(1, banners.getAdapter().getCount());
        // The pager only creates page views once it lays out, so the test waits for a child before
        // looking at the banner's mask.
        AppDriver.until(() -> banners.getChildCount() > 0);
        assertEquals(View.GONE, banners.getChildAt(0).findViewById(R.id.home_banner_mask).getVisibility());
        CMBLineChart chart = main.findViewById(R.id.cmb_line_chart);
        assertEquals(View.VISIBLE, chart.getVisibility());
        assertEquals(2, chart.getData().getEntryCount());
        assertEquals("美联储议息前金价震荡，关注1950美元支撑", ((TextView) main.findViewById(R.id.home_analysis_description_in)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.progress_bar).getVisibility());
        // The query runs on a single-thread executor, off the main thread, and get() blocks until
        // the first row is returned.
        HomeEntity cached = Executors.newSingleThreadExecutor()
                .submit(() -> CMBGoldApplication.get().getComponent().getHomeDatabase().getHomeDao().findFirst()).get();
        assertTrue(cached.json.contains("黄金周交易时间调整公告"));
    }
}
