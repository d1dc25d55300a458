/*
 * Follows two paths from home on the backend BackendRunner provides. A news row opens a detail
 * activity whose title and related list are filled from the seeded article. The analysis strip
 * switches to the information pager, slides it to the analyses page and fills that page's chart
 * and description rows.
 */
package com.meldenix.gold.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.meldenix.gold.AppDriver;
import com.meldenix.gold.R;
import com.meldenix.gold.view.DescriptionLineChart;
import org.junit.Test;
import org.junit.runner.RunWith;
import stub.backend.BackendRunner;

@RunWith(BackendRunner.class)
public class HomeDetailsTest {

    /** A news item of the home list opens its article. */
    @Test
    public void newsItemOpensItsArticle() {
        Activity main = AppDriver.startToMain();
        ViewGroup news = main.findViewById(R.id.home_news_container);
        AppDriver.scrollTap(news.getChildAt(0).findViewById(R.id.item_view));
        Activity detail = AppDriver.open(shadowOf(main).getNextStartedActivity());
        TextView title = detail.findViewById(R.id.detail_title);
        // The detail title is loaded after the activity opens, so its text is awaited before it is
        // compared.
        AppDriver.until(() -> title.getText().length() > 0);
        assertEquals("黄金周交易时间调整公告", title.getText().toString());
        ViewGroup related = detail.findViewById(R.id.detail_related_list);
        // Related articles are TextViews placed directly in the container, so the first child is
        // the first related title.
        assertEquals("新客专享：首笔交易送手续费券", ((TextView) related.getChildAt(0)).getText().toString());
    }

    /** The analysis strip opens the analyses page with the chart and every description. */
    @Test
    public void analysisStripOpensTheAnalysesPage() {
        Activity main = AppDriver.startToMain();
        AppDriver.scrollTap(main.findViewById(R.id.home_analysis_description));
        // The pager belongs to a fragment that is added after the tap, so the test first waits for
        // the view to exist and only then looks it up.
        AppDriver.until(() -> main.findViewById(R.id.information_view_pager) != null);
        ViewPager pages = main.findViewById(R.id.information_view_pager);
        // The pager reaches page 5, the analyses page, over later frames rather than at once,
        // hence the wait.
        AppDriver.until(() -> pages.getCurrentItem() == 5);
        View page = pages.findViewById(R.id.descriptions_container);
        DescriptionLineChart chart = pages.findViewById(R.id.cmb_line_chart);
        // The chart is filled once the analysis data loads, so its data is awaited before the
        // count is checked.
        AppDriver.until(() -> chart.getData() != null);
        // The seeded analysis gives two chart entries and two description rows.
        assertEquals(2, chart.getData().getEntryCount());
        ViewGroup descriptions = (ViewGroup) page;
        assertEquals(2, descriptions.getChildCount());
    }
}
