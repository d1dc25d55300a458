/*
 * Tests the information plug-in's article pages against the stub backend's articles, which article
 * reads by id. openArticle taps a row on one of the information tab's pages and waits for the
 * detail activity. The tests cover liking an exclusive article, opening a commentary, and writing,
 * liking and replying to comments. They also check that comments need sign-in and refuse forbidden
 * words, and that a keyword link opens its page with its chart and related list.
 */
package com.meltara.plugin.information;

import static com.meltara.plugin.information.InformationTabTest.opened;
import static com.meltara.plugin.information.InformationTabTest.page;
import static com.meltara.plugin.information.InformationTabTest.untilText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.meldenix.gold.AppDriver;
import com.meltara.plugin.information.ui.comment.CommentReplyDetailActivity;
import com.meltara.plugin.information.ui.exclusive.detail.ExclusiveDetailActivity;
import com.meltara.plugin.information.ui.exclusive.detail.MarketDetailActivity;
import com.meltara.plugin.information.ui.information.keyword.KeywordActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import stub.backend.Backend;
import stub.backend.BackendRunner;
import stub.backend.InformationRoutes;

@RunWith(BackendRunner.class)
public class ArticleTest {

    /** Opens the article of a row of the list on the information tab's page at a position. */
    private static Activity openArticle(Activity main, int position, int row, Class<? extends Activity> type) {
        RecyclerView list = page(main, position).findViewById(R.id.exclusive_recycler_view);
        // The adapter is set and filled after the page loads, so the wait is for both the adapter
        // and the requested row to exist.
        AppDriver.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > row);
        AppDriver.tap(AppDriver.row(list, row).findViewById(R.id.item_view));
        return opened(type);
    }

    private static InformationRoutes.Article article(String id) {
        // Reads the stub's stored article so that the server-side effects of a like or a comment
        // can be checked.
        return Backend.get().api.information.articles.get(id);
    }

    /** An exclusive article opens from its list and takes a like. */
    @Test
    public void exclusiveArticleOpensAndTakesALike() {
        Activity main = AppDriver.startToMain();
        // Page 1 of the tab lists exclusive articles and page 2 lists commentary, as the activity
        // types opened here show.
        Activity detail = openArticle(main, 1, 0, ExclusiveDetailActivity.class);
        untilText(detail, R.id.detail_title, "美联储议息前的三种情形");
        AppDriver.scrollTap(detail.findViewById(R.id.like_btn));
        // The like button disables itself after the like, which marks the request as sent.
        AppDriver.until(() -> !detail.findViewById(R.id.like_btn).isEnabled());
        // Exactly one like is stored on article "101".
        assertEquals(1, article("101").likedBy.size());
        // The count label is the like_num string filled with "1".
        untilText(detail, R.id.tv_like_num, detail.getString(R.string.like_num, "1"));
    }

    /** An analyst's commentary opens from its list. */
    @Test
    public void commentaryOpensFromItsList() {
        Activity main = AppDriver.startToMain();
        Activity detail = openArticle(main, 2, 0, MarketDetailActivity.class);
        untilText(detail, R.id.detail_title, "金价短线关注1950支撑");
    }

    /** A signed-in reader comments, likes a comment, replies to it and views all its replies. */
    @Test
    public void commentsAreWrittenLikedAndRepliedTo() {
        Activity main = AppDriver.startToMain();
        // Signs in before the article opens, so the comment box is usable at once.
        AppDriver.signIn();
        // Row 1 of the commentary page opens article "202", which already has the comment checked
        // below.
        Activity detail = openArticle(main, 2, 1, MarketDetailActivity.class);
        ViewGroup comments = detail.findViewById(R.id.ll_comment_list);
        AppDriver.until(() -> comments.getChildCount() > 0);
        View asked = comments.getChildAt(0);
        assertEquals("白银还能追吗？", ((TextView) asked.findViewById(R.id.tv_author_message)).getText().toString());

        TextView input = detail.findViewById(R.id.edt_content);
        input.setText("金价看涨");
        AppDriver.tap(detail.findViewById(R.id.tv_send));
        // Two comments on the backend: the existing one plus the one just sent.
        AppDriver.until(() -> article("202").comments.size() == 2);
        AppDriver.until(() -> comments.getChildCount() == 2);
        assertEquals("金价看涨", ((TextView) comments.getChildAt(1).findViewById(R.id.tv_author_message)).getText().toString());
        // The stored author is the signed-in user's name.
        assertEquals("金先生", article("202").comments.get(1).author);

        AppDriver.scrollTap(asked.findViewById(R.id.ll_like));
        AppDriver.until(() -> article("202").comments.get(0).likedBy.size() == 1);

        // Tapping reply on the first comment makes the next send a reply to it; five replies
        // afterwards shows it already had four.
        AppDriver.scrollTap(asked.findViewById(R.id.ll_reply_edit));
        input.setText("同问");
        AppDriver.tap(detail.findViewById(R.id.tv_send));
        AppDriver.until(() -> article("202").comments.get(0).replies.size() == 5);

        AppDriver.scrollTap(asked.findViewById(R.id.tv_reply_remain));
        // The remaining-replies link starts CommentReplyDetailActivity for a result, which is then
        // built from its intent.
        Activity replies = AppDriver.open(AppDriver.startedForResult(detail, CommentReplyDetailActivity.class).intent);
        ViewGroup content = replies.findViewById(R.id.ll_content);
        // The detail shows all five replies under the first comment.
        AppDriver.until(() -> content.getChildCount() > 0 && ((ViewGroup) content.getChildAt(0).findViewById(R.id.ll_reply)).getChildCount() == 5);
    }

    /** Comment refusals: signed out, the comment field opens sign-in; a forbidden word is refused before sending. */
    @Test
    public void commentsNeedSignInAndRefuseForbiddenWords() {
        Activity main = AppDriver.startToMain();
        Activity detail = openArticle(main, 1, 1, ExclusiveDetailActivity.class);
        untilText(detail, R.id.detail_title, "人民币金价为何走强");
        TextView input = detail.findViewById(R.id.edt_content);
        // A bare ACTION_UP at (1,1) with equal down and event times is enough to count as a touch
        // on the field.
        long time = android.os.SystemClock.uptimeMillis();
        input.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        // Signed out, touching the field starts the sign-in plug-in's main activity for a result.
        assertEquals("com.meltara.plugin.signin.ui.main.MainActivity", shadowOf(detail).getNextStartedActivityForResult().intent.getComponent().getClassName());

        AppDriver.signIn();
        // The text contains one of the forbidden words from the server config.
        input.setText("这是诈骗");
        AppDriver.tap(detail.findViewById(R.id.tv_send));
        AppDriver.until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // The refusal happens in the app, so the backend stores no comment.
        assertEquals(0, article("102").comments.size());
    }

    /** A keyword in an article opens its page with its heat chart and related articles. */
    @Test
    public void keywordOpensItsPage() {
        Activity main = AppDriver.startToMain();
        Activity detail = openArticle(main, 1, 0, ExclusiveDetailActivity.class);
        untilText(detail, R.id.detail_title, "美联储议息前的三种情形");
        WebView web = (WebView) ((ViewGroup) detail.findViewById(R.id.webview_container)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("href=\"cmbgold://keyword/非农\""));
        // The link is given percent-encoded, in the form a web view reports it, and the app's
        // client must still route it to KeywordActivity.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "cmbgold://keyword/%E9%9D%9E%E5%86%9C");
        Activity keyword = opened(KeywordActivity.class);
        com.github.mikephil.charting.charts.LineChart chart = keyword.findViewById(R.id.keyword_heat_chart);
        AppDriver.until(() -> chart.getData() != null);
        // The heat chart holds five points, and the related list has one article.
        assertEquals(5, chart.getData().getEntryCount());
        assertEquals(1, ((ViewGroup) keyword.findViewById(R.id.keyword_related_list)).getChildCount());
    }
}
