/*
 * Shows a paged news feed with a banner header and opens articles in NewsDetailActivity. The page
 * field drives everything: a refresh resets it to 0, and a load-more increments it before loadList
 * posts a JSON request built by fillRequestParams. handleListResponse then replaces the headers
 * and items on page 0, or appends items on later pages. Network errors offer a retry dialog that
 * requests the same page again, and onComplete clears the refresh indicator.
 */
package com.talvivex.android.libtc.news;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.WebApp;
import com.talvivex.android.libtc.common.ErLog;
import com.talvivex.android.libtc.common.Navigator;
import com.talvivex.android.libtc.common.ResFunc;
import com.talvivex.android.libtc.network.listener.base.BaseJsonTaskListener;
import com.talvivex.android.libtc.network.listener.base.ResponseJson;
import com.talvivex.android.libtc.network.listener.base.FormBody;
import com.talvivex.android.libtc.network.task.JsonTask;
import com.talvivex.android.libtc.network.task.HttpTask;
import com.talvivex.android.libtc.slide.activity.ToolbarActivity;
import com.talvivex.android.libtc.slide.view.ViewFunc;
import com.talvivex.android.libtc.slide.view.list.news.NewsActionListener;
import com.talvivex.android.libtc.slide.view.list.news.NewsHeader;
import com.talvivex.android.libtc.slide.view.list.news.NewsItem;
import com.talvivex.android.libtc.slide.view.list.news.NewsList;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsListActivity extends ToolbarActivity {
    private NewsList newsList;

    /**
     * Zero-based page index. Page 0 is the only case that shows the refreshing indicator, sends an
     * empty lastnewsid and replaces the banner headers.
     */
    private int page = 0;
    /**
     * Items requested per page, sent as the string newsnum.
     */
    private static final int RATE = 20;

    /**
     * The id is passed as the "newsid" bundle string, which is the extra NewsDetailActivity reads
     * in onCreate.
     */
    private void openDetail(String newsId) {
        Navigator.from(this).to(NewsDetailActivity.class, new Navigator.IntentBundleWriter() {
            @Override
            public void write(Bundle bundle) {
                bundle.putString("newsid", newsId);
            }
        }).translationInAnim();
    }

    private void loadList() {
        if (page == 0) {
            newsList.showRefreshing();
        }

        ResFunc resFunc = WebApp.sharedInstance().resFunc();
        String params = resFunc.resString(R.string.news_url_base);
        String url = resFunc.resString(R.string.news_url_news_list, params);

        JsonTask jsonTask = new JsonTask(url, new BaseJsonTaskListener() {
            @Override
            public void onJsonReceived(HttpTask httpTask, ResponseJson jsonRsp) {
                handleListResponse(jsonRsp);
            }

            @Override
            public void onStringReceived(HttpTask httpTask, String stringRsp) {
                super.onStringReceived(httpTask, stringRsp);
            }

            @Override
            public void onError(HttpTask httpTask) {
                // Retry calls loadList without touching page, so the same page is requested again;
                // Cancel has no listener and only dismisses.
                new AlertDialog.Builder(NewsListActivity.this).setMessage(httpTask.getErrorMessage()).setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        loadList();
                    }
                }).setNegativeButton(R.string.cancel, null).create().show();
            }

            @Override
            public void onComplete(HttpTask httpTask) {
                newsList.setRefreshing(false);
            }
        });

        jsonTask.setRequestBody(new FormBody() {
            @Override
            protected void fillParams(Map<String, String> params) {
                fillRequestParams(params);
            }
        });

        WebApp.sharedInstance().networkClient().execute(jsonTask);
    }

    /**
     * The last news id comes from the list's default item, and only after page 0. Example: on page
     * 2 with a default item id of "n9", the body is {"page":"2","lastnewsid":"n9","newsnum":"20"}.
     * On page 0 lastnewsid is always "", and all values are sent as strings.
     */
    private void fillRequestParams(Map<String, String> params) {

        NewsItem item = newsList.getDefaultItem();
        String lastNewsId = "";

        boolean isFirstPage = page == 0;
        if (item != null && !isFirstPage) {
            lastNewsId = item.newsId;
        }

        String rate = String.valueOf(RATE);
        String pg = String.valueOf(page);

        ResponseJson json = new ResponseJson();
        json.putSafe("page", (Object) pg);
        json.putSafe("lastnewsid", (Object) lastNewsId);
        json.putSafe("newsnum", (Object) rate);

        params.put("requestJson", json.toString());
    }

    /**
     * Uses the same data, result and code envelope as the detail screen, and optInt makes a
     * missing code count as success. A nonzero code toasts and logs the server message and leaves
     * the list untouched.
     */
    private void handleListResponse(JSONObject jsonRsp) {

        JSONObject data = jsonRsp.optJSONObject("data");
        if (data == null) {
            ErLog.e("news, no return data!");
        } else {

            JSONObject rsp = data.optJSONObject("result");
            if (rsp == null) {
                ErLog.e("news, no return result!");
            } else {
                int code = rsp.optInt("code");
                if (code != 0) {

                    String message = rsp.optString("message");
                    WebApp.sharedInstance().showToast(message);

                    ErLog.e("news, result code is not 0, " + message);
                } else {
                    List<NewsItem> newsItem = NewsItem.parseList(rsp.optJSONArray("news"));

                    // Stays null when the response has no banner array, and that null is what
                    // refreshItems receives on page 0.
                    List<NewsHeader> headers = null;

                    JSONArray headerData = rsp.optJSONArray("banner");
                    if (headerData != null) {
                        headers = NewsHeader.parseList(headerData);
                        // Example: banners [A, B, C] become [C, A, B, C, A], and a single banner
                        // [A] becomes [A, A, A]. An empty list is left unchanged.
                        if (headers.size() > 0) {
                            NewsHeader first = headers.get(0);
                            NewsHeader last = headers.get(headers.size() - 1);

                            // append the first banner and prepend the last one
                            headers.add(first);
                            headers.add(0, last);
                        }
                    }

                    // page is read when the reply arrives, not when the request was built, so it
                    // selects replace or append according to its current value.
                    boolean isFirstPage = page == 0;

                    if (isFirstPage) {
                        newsList.refreshItems(headers, newsItem);
                    } else {
                        newsList.addItems(newsItem);
                    }
                }
            }
        }
    }

    @Override
    protected int getContentRes() {
        return R.layout.activity_news_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolBar = (Toolbar) findViewById(R.id.er_toolbar);
        setSupportActionBar(toolBar);
        newsList = ViewFunc.findView(this, R.id.nl_home);
        newsList.setLoadListener(new NewsActionListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh restarts from page 0, so the next response replaces the whole
                // list.
                page = 0;
                loadList();
            }

            @Override
            public void onPageSelected(int pos) {
                // Opens the detail screen for the item at pos; nothing happens when getItem
                // returns null.
                NewsItem item = newsList.getItem(pos);
                if (item != null) {
                    openDetail(item.newsId);
                }
            }

            @Override
            public void onItemSelected(NewsItem newsItem) {
                // Increments page before loading, so both fillRequestParams and handleListResponse
                // see the new index; the newsItem argument is not used.
                ++page;
                loadList();
            }

            @Override public void onHeaderSelected(int pos) {
                NewsHeader header = newsList.getHeader(pos);
                if (header != null) {
                    openDetail(header.id);
                }
            }
        });

        loadList();
    }

    @Override
    protected void onDestroy() {
        // Releases the list's action receiver before the base class tears the activity down.
        newsList.unregisterActionReceiver();
        super.onDestroy();
    }

    @Override
    protected String[] permissions() {
        // Permissions this screen hands to the base activity's permission check.
        return new String[]{"android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE"};
    }

    @Override
    protected String[] permissionRationaleText() {
        // Null means no rationale text is supplied for the requested permissions.
        return null;
    }

    @Override
    protected void permissionCheckDone() {
        // The only action after the permission check is this log line.
        ErLog.d("news, 权限检查结束.");
    }
}
