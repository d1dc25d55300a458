package scratch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import com.meldenix.gold.AppDriver;
import com.meldenix.gold.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import stub.backend.BackendRunner;

@RunWith(BackendRunner.class)
public class ExploreTest {

    void dump(Activity main, String what) {
        System.out.println("=== after " + what);
        Intent i;
        while ((i = shadowOf(main).getNextStartedActivity()) != null) {
            System.out.println("  started " + i + " extras " + (i.getExtras() == null ? null : i.getExtras().keySet()));
        }
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("  app started " + i);
        }
        for (Intent b : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            System.out.println("  broadcast " + b + " " + (b.getExtras() == null ? null : b.getExtras().keySet()));
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            System.out.println("  fragment " + f.getClass().getName() + " visible=" + f.isVisible());
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                System.out.println("    child " + c.getClass().getName() + " visible=" + c.isVisible());
            }
        }
        for (android.app.Fragment f : main.getFragmentManager().getFragments()) {
            System.out.println("  app fragment " + f.getClass().getName());
        }
    }

    void click(Activity main, int id, String name) {
        try {
            View v = main.findViewById(id);
            v.performClick();
            AppDriver.idle(Duration.ofSeconds(1));
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
        dump(main, name);
    }

    @Test
    public void explore() {
        AppDriver.signIn();
        com.meldenix.gold.common.datafetch.DataFetcher store = com.meldenix.gold.CMBGoldApplication.get().getComponent().getCommonProvider();
        store.setYWTAccount(true);
        store.setIsOpenAccount(true);
        Activity main = AppDriver.startToMain();
        System.out.println("ACCOUNT " + ((android.widget.TextView) main.findViewById(R.id.total_assets)).getText());
        dump(main, "start");
        ViewGroup news = main.findViewById(R.id.home_news_container);
        try { news.getChildAt(0).findViewById(R.id.item_view).performClick(); } catch (Throwable t) { t.printStackTrace(System.out); }
        dump(main, "news click");
        click(main, R.id.home_analysis_description, "analysis");
        click(main, R.id.home_shortcut_hold_position, "myPosition");
        click(main, R.id.home_shortcut_calender, "calendar");
        click(main, R.id.home_shortcut_newbie_class, "newbie");
        click(main, R.id.home_more_news, "more news");
        click(main, R.id.home_shortcut_trade, "trade");
        click(main, R.id.home_market_center, "market");
    }
}
