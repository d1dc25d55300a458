/*
 * Opens NewsListActivity from the main screen and checks two behaviours. The list loads the
 * server's news, asks for a next page when its last row shows, and opens a detail screen whose web
 * view loads the news URL. Its permission request is made again after a denial. withText is a
 * depth-first search for a TextView with exactly the given text, returning null when none matches.
 */
package com.talvivex.android.libtc.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.meldenix.gold.AppDriver;
import com.talvivex.android.applib.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import stub.backend.BackendRunner;

@RunWith(BackendRunner.class)
public class NewsTest {

    private static View withText(View view, String text) {
        // contentEquals compares the characters of the view's CharSequence, so styled text matches
        // as well.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The native news list shows the server's news; an item opens its detail page. */
    @Test
    public void newsListShowsTheServersNewsAndOpensTheirDetail() {
        Activity main = AppDriver.startToMain();
        Activity list = AppDriver.open(new Intent(main, NewsListActivity.class));
        AppDriver.awaitRequests("POST /news/list", 1);
        ViewGroup news = list.findViewById(R.id.nl_home);
        RecyclerView rows = null;
        // The RecyclerView is looked for only among nl_home's direct children; the last match
        // wins, and rows stays null when there is none.
        for (int i = 0; i < news.getChildCount(); i++) {
            if (news.getChildAt(i) instanceof RecyclerView) {
                rows = (RecyclerView) news.getChildAt(i);
            }
        }
        // Copied into an effectively final local so the lambdas below may use it.
        RecyclerView shown = rows;
        AppDriver.until(() -> shown.getAdapter().getItemCount() > 0 && AppDriver.row(shown, 0) != null && withText(shown, "黄金周交易时间调整公告") != null);
        // A second list request is expected because the last row came into view, yet the count
        // stays at the server's two items.
        assertEquals(2, AppDriver.awaitRequests("POST /news/list", 2)); // its last row in view asks for the next page
        assertEquals(2, shown.getAdapter().getItemCount()); // and the list holds the server's two news only
        View item = withText(shown, "黄金周交易时间调整公告");
        // Climbs from the matching TextView to its row, the list's direct child, and the tap is
        // made on that row.
        while (item.getParent() != shown) {
            item = (View) item.getParent();
        }
        AppDriver.tap(item);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals("n1", detail.getStringExtra("newsid"));

        Activity page = AppDriver.open(detail);
        AppDriver.awaitRequests("POST /home/newsdetail/", 1);
        // The detail screen posts to newsdetail, and its web view must then load the URL given for
        // n1.
        AppDriver.until(() -> "https://m.example/news/n1".equals(shadowOf((android.webkit.WebView) page.findViewById(R.id.wv)).getLastLoadedUrl()));
    }

    /** A container screen asks for the permissions it lists, and asks once more after a denial. */
    @Test
    public void newsListAsksForItsPermissionsAgainAfterADenial() {
        Activity main = AppDriver.startToMain();
        Activity list = AppDriver.open(new Intent(main, NewsListActivity.class));
        org.robolectric.shadows.ShadowActivity.PermissionsRequest first = shadowOf(list).getLastRequestedPermission();
        // The first request uses code 11 for the phone-state and storage-read permissions. After
        // both are denied, the next request uses code 12.
        assertEquals(11, first.requestCode);
        assertEquals(java.util.Arrays.asList("android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE"),
                java.util.Arrays.asList(first.requestedPermissions));
        int denied = android.content.pm.PackageManager.PERMISSION_DENIED;
        list.onRequestPermissionsResult(11, first.requestedPermissions, new int[]{denied, denied});
        assertEquals(12, shadowOf(list).getLastRequestedPermission().requestCode);
    }
}
