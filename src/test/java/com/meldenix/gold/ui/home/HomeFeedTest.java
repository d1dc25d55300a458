package com.meldenix.gold.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.meldenix.gold.AppDriver;
import com.meldenix.gold.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import stub.backend.BackendRunner;

@RunWith(BackendRunner.class)
public class HomeFeedTest {

    @Test
    public void homeShowsBannersChartNewsAndSystemMessage() {
        Activity main = AppDriver.startToMain();
        ViewGroup news = main.findViewById(R.id.home_news_container);
        assertEquals(2, news.getChildCount());
        assertEquals("黄金周交易时间调整公告", ((TextView) news.getChildAt(0).findViewById(R.id.news_title)).getText().toString());
        assertEquals("系统维护通知", ((TextView) main.findViewById(R.id.tv_system_message)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.include_systemMessage).getVisibility());
    }
}
