/*
 * Lets a web page place native candlestick/line chart views over its WebView and drive them
 * through a bridge object named "AndroidChart". The page calls create to add a ChartContainer and
 * gets a random chart id back through its callback. It then calls start with a data URL: the data
 * is loaded from the network or a bundled asset, and after the first parse a per-chart daemon
 * Timer re-fetches it periodically. Other calls (show, hide, remove, type changes) look the chart
 * up by id in charts and fall back to the static lastChart when the id is unknown. Most bridge
 * calls parse their JSON on the main thread and return "" at once.
 */
package com.talvivex.android.webcontainer.webview.chart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.WebApp;
import com.talvivex.android.libtc.chartn.KChartData;
import com.talvivex.android.libtc.chartn.ChartConfig;
import com.talvivex.android.libtc.chartn.ChartParser;
import com.talvivex.android.libtc.chartn.ChartContainer;
import com.talvivex.android.libtc.common.ErLog;
import com.talvivex.android.libtc.common.ThreadFunc;
import com.talvivex.android.libtc.network.task.HttpTask;
import com.talvivex.android.libtc.slide.view.ViewFunc;
import com.talvivex.android.webcontainer.activity.BaseWebActivity;
import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;
import com.talvivex.android.webcontainer.webview.func.JsFunc;
import com.talvivex.android.webcontainer.webview.func.JsonFunc;
import com.talvivex.android.webcontainer.webview.js.AndroidWebViewCall;
import com.talvivex.android.webcontainer.webview.js.AndroidWebViewMainCall;
import com.talvivex.android.webcontainer.webview.js.plus.PlusImpl;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONObject;

public class ChartPlugin extends PlusImpl {

    private final Object lock = new Object();
    /**
     * Static, so it is shared by every ChartPlugin instance; it is the most recently created chart
     * and the lookup fallback when an id is not in charts.
     */
    private static ChartHolder lastChart;
    /**
     * Chart id (a random UUID from createChart) to holder; entries leave only through clean or
     * tryRemoveAll, not through removeChart.
     */
    private Map<String, ChartHolder> charts = new HashMap<>();

    public ChartPlugin(CustomWebViewFrame frame) {
        super(frame);
    }

    /**
     * Bundles a chart view with its config, its layout rectangle and the polling timer that keeps
     * its data fresh.
     */
    private static class ChartHolder {
        ChartContainer view;
        Rect originalRect;
        String chartId;
        ChartConfig config;
        private Timer timer;
        private String updateTimerKey;
        private String url;
        private boolean timeMode;
        /**
         * Built once when the class loads, from a string array whose entries have the form
         * "key|name"; the split limit of 2 keeps later bars in the name, so "a|b|c" maps "a" to
         * "b|c", and every entry must contain at least one '|' or info[1] throws.
         */
        private static Map<String, String> chartTypeNames = new HashMap<String, String>() {
            {
                String[] dataArray = WebApp.sharedInstance().resFunc().resources().getStringArray(R.array.array_chart_type);
                for (String data : dataArray) {
                    String[] info = data.split("\\|", 2);
                    put(info[0], info[1]);
                }
            }
        };

        int interval = 0;

        ChartHolder() {
            config = new ChartConfig();
            config.showBias = true;
            config.showTimeGradient = true;
        }

        /**
         * Reads the page's style options, each colour falling back to a resource colour, and
         * copies them into a fresh ChartConfig. The boolean flags default to false when option is
         * null, but the later optJSONObject and optBoolean calls need option to be non-null;
         * createChart only passes a non-null object.
         */
        ChartHolder(JSONObject option) {
            final int stock_red = colorOf(option, "increasePillarColor", R.color.chart_candle_asc);
            final int stock_green = colorOf(option, "reducePillarColor", R.color.chart_candle_des);
            final int light = colorOf(option, "crossCurveColor", R.color.chart_highlighted);
            final int light_font = colorOf(option, "crossCurveTipFontColor", R.color.white);
            final int dark_bg = colorOf(option, "crossCurveTipBGColor", R.color.black);
            final boolean line = option != null && option.optBoolean("crossCurveDotLine");
            final boolean ripple = option != null && option.optBoolean("horizCrossCurveMotion");
            final boolean isShowVertiCrossChosenDate = option != null && option.optBoolean("isShowVertiCrossChosenDate");
            final boolean needShowTitleDate = option != null && option.optBoolean("needShowTitleDate");
            // Only "close" and "middle" (any case) switch on a highlight mode; "none" or any other
            // value leaves both flags false.
            String horizKLinePos = (option != null) ? option.optString("horizontalKlinePosition", "none") : "none";
            String horizLinePos = (option != null) ? option.optString("horizontalLinePosition", "none") : "none";
            final boolean horizKLineClose = "close".equalsIgnoreCase(horizKLinePos);
            final boolean horizKLineMiddle = "middle".equalsIgnoreCase(horizKLinePos);
            final boolean horizLineClose = "close".equalsIgnoreCase(horizLinePos);
            final boolean horizLineMiddle = "middle".equalsIgnoreCase(horizLinePos);
            // A missing style object gives null here, and colorOf then returns the resource colour
            // for every key under it.
            final JSONObject priStyle = option.optJSONObject("primaryIndicatrixStyle");
            final int ma5_rgb = colorOf(priStyle, "ma5Color", R.color.chart_average_line_5);
            final int ma10_rgb = colorOf(priStyle, "ma10Color", R.color.chart_average_line_10);
            final int ma20_rgb = colorOf(priStyle, "ma20Color", R.color.chart_average_line_20);
            final int bollMaColor = colorOf(priStyle, "bollMAColor", R.color.chart_average_line_5);
            final int bollUpColor = colorOf(priStyle, "bollUPColor", R.color.chart_average_line_10);
            final int bollDnColor = colorOf(priStyle, "bollDNColor", R.color.chart_average_line_20);
            final JSONObject indicatrixStyle = option.optJSONObject("indicatrixStyle");
            final int macdIncreaseColor = colorOf(indicatrixStyle, "indicMACD_increaseColor", R.color.chart_candle_asc);
            final int macdDecreaseColor = colorOf(indicatrixStyle, "indicMACD_decreaseColor", R.color.chart_candle_des);
            final int macdColor = colorOf(indicatrixStyle, "indicMACDColor", R.color.chart_macd_dea);
            final int macdDifColor = colorOf(indicatrixStyle, "indicMACD_difColor", R.color.chart_macd_dif);
            final int macdDeaColor = colorOf(indicatrixStyle, "indicMACD_deaColor", R.color.chart_macd_dea);
            final int RSI6Color = colorOf(indicatrixStyle, "indicRSI_6Color", R.color.chart_rsi_6);
            final int RSI12Color = colorOf(indicatrixStyle, "indicRSI_12Color", R.color.chart_rsi_12);
            final int RSI24Color = colorOf(indicatrixStyle, "indicRSI_24Color", R.color.chart_rsi_24);
            final int BIAS6Color = colorOf(indicatrixStyle, "indicBIAS_6Color", R.color.chart_bias_6);
            final int BIAS12Color = colorOf(indicatrixStyle, "indicBIAS_12Color", R.color.chart_bias_12);
            final int BIAS24Color = colorOf(indicatrixStyle, "indicBIAS_24Color", R.color.chart_bias_24);
            final int KColor = colorOf(indicatrixStyle, "indicKDJ_kColor", R.color.chart_kdj_k);
            final int DColor = colorOf(indicatrixStyle, "indicKDJ_dColor", R.color.chart_kdj_d);
            final int JColor = colorOf(indicatrixStyle, "indicKDJ_jColor", R.color.chart_kdj_j);
            // Both default to true when absent and are stored as showMainChart and showSubChart.
            final boolean fill_inc = option.optBoolean("increasePillarSolid", true);
            final boolean fill_dec = option.optBoolean("reducePillarSolid", true);

            config = new ChartConfig();
            config.highlightStickClose = horizKLineClose;
            config.highlightStickMiddle = horizKLineMiddle;
            config.highlightStickClose2 = horizLineClose;
            config.highlightStickMiddle2 = horizLineMiddle;
            {
                config.highlightBottomDate = isShowVertiCrossChosenDate;
                config.showBottomDate = needShowTitleDate;

                config.ma5Color = ma5_rgb;
                config.ma10Color = ma10_rgb;
                config.ma20Color = ma20_rgb;
                config.highlightedColor = light;
                config.candleAscColor = stock_red;
                config.candleDesColor = stock_green;

                config.ma5ColorAlt = bollMaColor;
                config.ma10ColorAlt = bollUpColor;
                config.ma20ColorAlt = bollDnColor;
                config.macdDeaColor = macdColor;
                config.candleAscColorAlt = macdIncreaseColor;
                config.candleDesColorAlt = macdDecreaseColor;

                config.macdDeaColorAlt = macdDeaColor;
                config.macdDifColor = macdDifColor;
                config.rsi6Color = RSI6Color;
                config.rsi12Color = RSI12Color;
                config.rsi24Color = RSI24Color;

                config.bias6Color = BIAS6Color;
                config.bias12Color = BIAS12Color;
                config.bias24Color = BIAS24Color;
                config.kdjKColor = KColor;
                config.kdjDColor = DColor;
                config.kdjJColor = JColor;
                config.showMainChart = fill_inc;
                config.showSubChart = fill_dec;

                config.lightColor = light_font;
                config.darkColor = dark_bg;
                config.showTimeLabels = line;
                config.showTimeGradient = true;
            }
        }

        /**
         * Uses the resource colour when the object is null or the value is missing or empty. Any
         * other text goes to Color.parseColor; an unknown format such as "rgb(1,2,3)" also
         * falls back to the resource colour.
         */
        int colorOf(JSONObject option, String name, int fallbackRes) {
            String css;
            int color;
            if (option == null) {
                color = WebApp.sharedInstance().resFunc().resColor(fallbackRes);
            } else {
                try {
                    css = option.optString(name);
                } catch (Exception e) {
                    css = null;
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(css)) {
                    color = WebApp.sharedInstance().resFunc().resColor(fallbackRes);
                } else {
                    try {
                        color = Color.parseColor(css);
                    } catch (IllegalArgumentException e) {
                        color = WebApp.sharedInstance().resFunc().resColor(fallbackRes);
                    }
                }
            }
            return color;
        }

        /**
         * Does nothing until setUrl has set updateTimerKey. Calling stopUpdates first keeps at
         * most one timer per holder, so resumeUpdate and repeated parses can call this again
         * without stacking timers.
         */
        void startUpdates() {
            if (!TextUtils.isEmpty(updateTimerKey)) {
                stopUpdates();
                TimerTask task = new TimerTask() {

                    @Override
                    public void run() {
                        // Checked again on each tick because the key can change after scheduling.
                        if (!TextUtils.isEmpty(updateTimerKey)) {
                            // The cached entries are dropped so each tick reparses the full
                            // response; bias and gradient are turned off for the refresh, and only
                            // loadChartData's callback turns them back on.
                            config.showBias = false;
                            config.showTimeGradient = false;
                            config.entries = null;
                            config.entryMap = null;
                            // The request uses url, not updateTimerKey; the key only names the
                            // timer thread and enables polling.
                            String url = ChartHolder.this.url;
                            if ("chen".equals(url)) {
                                ThreadFunc.postToThreadPool(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            InputStream stream = WebApp.sharedContext().getAssets().open("getGZipRateRange");
                                            view.loadStream(stream, config, new ChartParser.EmptyChartCallback() {
                                                @Override
                                                public void onParsed(KChartData data) {
                                                    if (ChartHolder.this.view != null) {
                                                    }
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                HttpTask task = new HttpTask(url) {
                                    @Override
                                    protected Closeable readStream(int code, InputStream stream) throws IOException {
                                        // The holder's view is nulled by removeChart, so a
                                        // response that arrives after removal is not parsed.
                                        if (ChartHolder.this.view != null) {
                                            ChartHolder.this.view.loadStream(stream, config, new ChartParser.EmptyChartCallback() {
                                                @Override
                                                public void onParsed(KChartData data) {
                                                    if (ChartHolder.this.view != null) {
                                                    }
                                                }
                                            });
                                        }
                                        return stream;
                                    }
                                };
                                WebApp.sharedInstance().networkClient().execute(task);
                            }
                        }
                    }
                };
                // Daemon timer named after the key, so it does not keep the process alive.
                Timer timer = new Timer(updateTimerKey, true);
                // Time charts (hour/minute display, or timeType "0") use the time interval
                // resource and all others use the other one; the choice is made only here, so a
                // type change takes effect at the next start.
                int resId = this.config.showHourMinute || timeMode ?
                        R.integer.chart_update_time_interval : R.integer.chart_update_other_interval;
                interval = WebApp.sharedInstance().resFunc().resInteger(resId);
                // The first tick comes one full interval after scheduling, because the initial
                // data was just loaded.
                timer.schedule(task, interval, interval);
                this.timer = timer;
            }
        }

        /**
         * The timer reference is kept after cancel; cancelling an already cancelled Timer has no
         * effect, so repeated calls are harmless.
         */
        void stopUpdates() {
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
        }

        /**
         * An empty url leaves everything unchanged. Only the special asset key or URLs containing
         * one of the two range endpoints get an update key, so any other URL loads once and is
         * never polled. For example, ".../getJSONRateRange?type=0" gets the key
         * ".../getJSONRateRangeByTime?type=0", and type "0" sets timeMode.
         */
        void setUrl(String url, String timeType) {
            if (!TextUtils.isEmpty(url)) {
                if ("chen".equals(url)) {
                    updateTimerKey = url;
                }
                if (url.contains("getGZipRateRange")) {
                    updateTimerKey = url.replace("getGZipRateRange", "getGZipRateRangeByTime");
                } else if (url.contains("getJSONRateRange")) {
                    updateTimerKey = url.replace("getJSONRateRange", "getJSONRateRangeByTime");
                }
                this.url = url;
                // A missing type becomes "-1", which is then looked up in chartTypeNames for the
                // title.
                if (TextUtils.isEmpty(timeType)) {
                    timeType = "-1";
                }
                config.timeType = timeType;
                config.title = chartTypeNames.get(timeType);
                timeMode = "0".equals(timeType);
            }
        }

    }

    /**
     * The cast truncates, so 10.7 px becomes 10.
     */
    private int dpToPixel(float value) {
        float pixel = WebApp.sharedInstance().resFunc().covertDpToPixel(value);
        return (int) pixel;
    }


    /**
     * Reads the platform's "status_bar_height" dimension and returns 0 when it is absent or the
     * lookup throws.
     */
    private int statusBarHeight(Context context){
        int result = 0;
        Resources r = context.getResources();
        int resourceId = 0;

        try {
            resourceId = r.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result += context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            Log.w("---", "Cannot find status bar height.");
        }
        return result;
    }


    /**
     * Converts the page's l, t, w and h values from dp to pixels. A negative width fills to the
     * right screen edge and a negative height fills to the bottom minus the status bar. For
     * example, on a 1080x1920 screen with l = 48 px, t = 300 px, w = -1 and a 72 px status bar,
     * the result is w = 1032 and h = 1548.
     */
    private Rect chartRect(JSONObject option, boolean webView, Context context) {
        Rect r = null;
        DisplayMetrics dm = mWebView.getResources().getDisplayMetrics();
        int l = dpToPixel((float) option.optDouble("l"));
        int t = dpToPixel((float) option.optDouble("t"));
        int w = dpToPixel((float) option.optDouble("w"));
        if (w < 0) {
            w = dm.widthPixels - l;
        }
        int h = dpToPixel((float) option.optDouble("h"));
        if (h < 0) {
            int statusBarHeight = statusBarHeight(context);
            h = dm.heightPixels - t - statusBarHeight;
        }
        r = new Rect(l, t, l + w, t + h);
        return r;
    }

    /**
     * Falls back to lastChart only when the id has no entry. A holder removed by removeChart is
     * still found by its own id, with a null view.
     */
    private ChartHolder findChart(String id) {
        ChartHolder chart = charts.get(id);
        if (chart == null && lastChart != null) {
            chart = lastChart;
        }
        return chart;
    }

    private void applyRect(Rect rect, ChartHolder chart) {
        if (rect != null) {
            applyLayout(rect, chart);
        }
    }

    /**
     * Edits the params that addView assigned, so it must run after the view is added to a
     * FrameLayout; the cast relies on that parent type.
     */
    private void layoutView(ChartContainer view, Rect rect) {
        if (view != null && rect != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.leftMargin = rect.left;
            params.topMargin = rect.top;
            params.width = rect.width();
            params.height = rect.height();
            view.setLayoutParams(params);
        }
    }

    /**
     * Parses the stream into the chart view. On success the callback restores the display flags,
     * redraws and starts polling, so periodic updates begin only after this first successful
     * parse.
     */
    private void loadChartData(final ChartContainer chart, InputStream is, ChartConfig config,
                               final ChartHolder holder) {
        chart.loadStream(is, config, new ChartParser.EmptyChartCallback() {

            private Method decodeMethod;

            {
                try {
                    decodeMethod = mWebView.getActivity().getClass()
                            .getDeclaredMethod("chartItemDataDecode", String.class);
                    decodeMethod.setAccessible(true);
                } catch (Exception e) {
                    ErLog.d("chartItemDataDecode not found, ignore.");
                }
            }

            @Override
            public void onParsed(KChartData data) {
                // Restores the flags that the timer ticks in startUpdates turn off.
                if (holder != null) {
                    holder.config.showBias = true;
                    holder.config.showTimeGradient = true;
                }
                if (chart != null) {
                    chart.redraw();
                }
                if (null != holder) {
                    holder.startUpdates();
                }
            }

            @Override
            public KChartData.Entry findEntry(String data) {
                KChartData.Entry entry = null;
                if (decodeMethod != null) {
                    try {
                        entry = (KChartData.Entry) decodeMethod.invoke(mWebView.getActivity(), data);
                    } catch (Exception e) {
                        ErLog.exception(e);
                    }
                }
                return entry;
            }

        });
    }

    /**
     * Adds a white ChartContainer to the chosen parent, sized from option, and registers a holder
     * under a new UUID. The id is also stored as the config subtitle and the view tag, and it is
     * sent to the page through the cbid callback.
     */
    private void createChart(JSONObject option) {
        if (option != null) {
            String cbid = option.optString("cbid");
            Rect rect = chartRect(option, true, mWebView.getContext());
            BaseWebActivity webActivity = mWebView.getActivity();
            if (webActivity != null) {
                FrameLayout layout;
                // A resource flag chooses whether the chart sits inside the WebView itself or in
                // the activity's content root.
                if (WebApp.sharedInstance().resFunc().resBoolean(R.bool.chart_add_on_webview)) {
                    layout = mWebView;
                } else {
                    layout = (FrameLayout) ViewFunc.findView(webActivity, R.id.fl_content_root);
                }
                ChartContainer view = new ChartContainer(webActivity);
                view.setBackgroundColor(Color.WHITE);
                layout.addView(view);
                layoutView(view, rect);

                String chartId = UUID.randomUUID().toString();
                ChartHolder chart = new ChartHolder(option);
                chart.chartId = chartId;
                chart.config.subtitle = chartId;
                chart.view = view;
                // A copy is kept so show can restore this rectangle when it is called without
                // coordinates.
                chart.originalRect = new Rect(rect);
                charts.put(chartId, chart);
                lastChart = chart;
                view.setTag(chartId);
                ErLog.d("Create chart view, id: " + chartId);
                JsFunc.execJavaScriptCallbackWithString(mWebView, cbid, chartId);
            }
        }
    }

    /**
     * Returns null when no holder is found or its view has been removed.
     */
    private ChartContainer findView(String id) {
        ChartHolder chart = findChart(id);
        if (chart != null && chart.view != null) {
            return chart.view;
        }
        return null;
    }

    /**
     * Builds fresh FrameLayout params rather than editing the current ones, and clears any
     * rotation left on the view.
     */
    private void applyLayout(Rect frame, ChartHolder chart) {
        ChartContainer view = chart.view;
        int w = frame.width();
        int h = frame.height();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        params.leftMargin = frame.left;
        params.topMargin = frame.top;
        view.setLayoutParams(params);
        view.setRotation(0);
    }

    /**
     * Stops polling, marks the view detached and takes it out of its parent. The holder stays in
     * charts with a null view, so later calls with this id return early, and lastChart is cleared
     * whichever chart it held.
     */
    private void removeChart(JSONObject option) {
        String id = option.optString("id");
        ChartHolder chart = charts.get(id);
        if (chart == null && lastChart != null) {
            chart = lastChart;
        }
        if (chart != null && chart.view != null) {
            chart.stopUpdates();
            ChartContainer view = chart.view;
            view.detached = true;
            ViewGroup group = (ViewGroup) view.getParent();
            if (group != null) {
                group.removeView(view);
            }
            chart.view = null;
            lastChart = null;
        }
    }

    /**
     * Reads only the text between the first and second '?'. Pairs without exactly one '=' (such as
     * "flag" or "a=b=c") are skipped, and a repeated key keeps its last value. For example,
     * "u?type=0&available=4" gives {type=0, available=4}.
     */
    private static Map<String, String> parseQuery(String url) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(url)) {
            String base[] = url.split("\\?");
            if (base.length >= 2) {
                String[] items = base[1].split("&");
                for (String item : items) {
                    String data[] = item.split("=");
                    if (data.length == 2) {
                        map.put(data[0].trim(), data[1].trim());
                    }
                }
            }
        }
        return map;
    }

    /**
     * The "re" field picks the action: "2" resizes the WebView by ph dp, "3" resizes it to the
     * content root's measured height, "1" hides the chart and records collapse coordinates, and
     * "0" or anything else shows it again, with "0" also clearing the collapsed flag.
     */
    private void showChart(JSONObject option) {
        final String id = option.optString("id");
        String re = option.optString("re");
        if ("2".equals(re)) {
            // A missing ph makes optDouble return NaN, so the page must send it with re "2".
            int offset = dpToPixel((float) option.optDouble("ph"));
            mWebView.resetWebViewHeight(offset);
        } else if ("3".equals(re)) {
            View contentRoot = mWebView.getActivity().findViewById(R.id.fl_content_root);
            if (null != contentRoot) {
                int height = contentRoot.getMeasuredHeight();
                mWebView.resetWebViewHeight(height);
            }
        } else {
            ChartHolder chart = charts.get(id);
            if (chart == null && lastChart != null) {
                chart = lastChart;
            }
            if (chart == null || chart.view == null) {
                return;
            }
            final ChartContainer embedded = chart.view;
            if ("1".equals(re)) {
                embedded.collapsed = true;
                int left = dpToPixel((float) option.optDouble("l"));
                int top = dpToPixel((float) option.optDouble("t"));
                embedded.collapsedLeft = left;
                embedded.collapsedTop = top;
                embedded.setVisibility(View.GONE);
                return;
            }
            if ("0".equals(re)) {
                embedded.collapsed = false;
            }
            if (embedded.getVisibility() != View.VISIBLE) {
                embedded.setVisibility(View.VISIBLE);
            }
            final Rect rect;
            // optDouble returns NaN for a missing key, so a show without l reuses the rectangle
            // from creation.
            if (Double.isNaN(option.optDouble("l"))) {
                if (chart.originalRect == null) {
                    return;
                }
                rect = new Rect(chart.originalRect);
            } else {
                rect = chartRect(option, true, mWebView.getContext());
            }
            applyRect(rect, chart);
        }

    }

    /**
     * Changes visibility only; the polling timer keeps running.
     */
    private void hideChart(JSONObject option) {
        String id = option.optString("id");
        ChartHolder chart = charts.get(id);
        if (chart == null && lastChart != null) {
            chart = lastChart;
        }
        if (chart == null || chart.view == null) {
            return;
        }
        ChartContainer view = chart.view;
        if (view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    private String kType;
    private String callbackId;

    /**
     * Configures the chart from the data URL's query, clears cached entries, shows the loading
     * state, then loads on a worker: a fixed asset for the special key, otherwise an HTTP request.
     * The load itself is left to the network client or thread pool.
     */
    private void startChart(JSONObject option) {
        String chartId = option.optString("id");
        ChartHolder chart = charts.get(chartId);

        if (chart == null && lastChart != null) {
            chart = lastChart;
        }
        if (chart == null || chart.view == null) {
            return;
        }
        String src = option.optString("url");
        kType = option.optString("ktype");
        callbackId = option.optString("cbid");
        Map<String, String> map = parseQuery(src);
        // The query's "type" value becomes the timeType and decides the update interval and title.
        chart.setUrl(src, map.get("type"));
        String ava = map.get("available");
        // A missing "available" value passes null to parseInt, which throws; only the log entry
        // follows, and the previous precision stays.
        try {
            chart.config.pricePrecision = Integer.parseInt(ava);
        } catch (NumberFormatException ne) {
            ErLog.e("有效位数不是整型.");
        }

        // The JSON endpoint switches the parser format and turns off KDJ; the other endpoints keep
        // the format that is already configured.
        if (src.contains("getJSONRateRange")) {
            chart.config.dataFormat = ChartConfig.DataFormat.Json;
            chart.config.showKdj = false;
        }
        chart.config.entries = null;
        chart.config.entryMap = null;
        final ChartContainer view = chart.view;
        view.setLoading(true);
        final ChartConfig config = chart.config;
        if ("chen".equals(src)) {
            final ChartHolder h = chart;
            ThreadFunc.postToThreadPool(new Runnable() {
                @Override
                public void run() {
                    try {
                        config.showKdj = false;
                        InputStream stream = WebApp.sharedContext().getAssets().open("getGZipRateRange");
                        loadChartData(view, stream, config, h);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            ChartHolder p = chart;
            HttpTask task = new HttpTask(src) {

                @Override
                protected Closeable readStream(int responseCode, InputStream stream) throws IOException {
                    loadChartData(view, stream, config, p);
                    return stream;
                }

            };
            WebApp.sharedInstance().networkClient().execute(task);
        }

        ErLog.d("StartChartView done");
    }

    /**
     * Unlike the other bridge calls, this one goes through ThreadFunc.syncThread. The chart id
     * reaches the page only through the cbid callback; the return value is always "".
     */
    @AndroidWebViewCall
    public String create(final String jsonString) {
        ThreadFunc.syncThread(new ThreadFunc.MainThreadAction() {

            @Override
            public void execute() {
                JSONObject option = JsonFunc.objectFrom(jsonString);
                createChart(option);
            }

        });
        return "";
    }

    /**
     * Posts the work and returns at once, so the page cannot learn whether the chart was shown.
     */
    @AndroidWebViewCall
    public String show(final String jsonString) {
        ThreadFunc.postToMainThread(new Runnable() {

            @Override
            public void run() {
                JSONObject option = JsonFunc.objectFrom(jsonString);
                showChart(option);
            }

        });
        return "";
    }

    @AndroidWebViewCall
    public String hide(final String jsonString) {
        ThreadFunc.postToMainThread(new Runnable() {

            @Override
            public void run() {
                JSONObject option = JsonFunc.objectFrom(jsonString);
                hideChart(option);
            }

        });
        return "";
    }

    @AndroidWebViewCall
    public String remove(final String jsonString) {
        ThreadFunc.postToMainThread(new Runnable() {

            @Override
            public void run() {
                JSONObject option = JsonFunc.objectFrom(jsonString);
                removeChart(option);
            }

        });
        return "";
    }

    @AndroidWebViewCall
    public String start(final String jsonString) {
        ThreadFunc.postToMainThread(new Runnable() {

            @Override
            public void run() {
                JSONObject option = JsonFunc.objectFrom(jsonString);
                startChart(option);
            }

        });
        return "";
    }

    /**
     * Takes the bare chart id rather than JSON and restarts polling with a freshly computed
     * interval.
     */
    @AndroidWebViewMainCall
    public void resumeUpdate(String id) {
        ChartHolder chart = charts.get(id);
        if (chart == null && lastChart != null) {
            chart = lastChart;
        }
        if (chart == null || chart.view == null) {
            return;
        }
        chart.startUpdates();
    }

    /**
     * Takes the bare chart id and cancels that chart's timer; start or resumeUpdate can begin
     * polling again.
     */
    @AndroidWebViewMainCall
    public void stopUpdate(String id) {
        ChartHolder chart = charts.get(id);
        if (chart == null && lastChart != null) {
            chart = lastChart;
        }
        if (chart == null || chart.view == null) {
            return;
        }
        chart.stopUpdates();
    }


    @AndroidWebViewCall
    public String showTips(String jsonString) {
        ThreadFunc.postToMainThread(new Runnable() {
            @Override
            public void run() {
                JSONObject object = JsonFunc.objectFrom(jsonString);
            }
        });
        return "";
    }


    /**
     * The JSON is parsed on the calling thread, and only the view update is posted to the main
     * thread.
     */
    @AndroidWebViewCall
    public String updateTimeCountAndEndDate(final String jsonString) {
        JSONObject object = JsonFunc.objectFrom(jsonString);
        final String id = object.optString("id");
        final int count = object.optInt("count", 0);
        // -1 also marks a missing value, so a numeric endDate of -1 is passed on as the string
        // "-1".
        final long timeInLong = object.optLong("endDate", -1);
        // endDate is passed on as a number when it parses as one, otherwise as the raw string
        final Object time = (timeInLong == -1) ? object.optString("endDate") : timeInLong;
        ThreadFunc.postToMainThread(new Runnable() {
            @Override
            public void run() {
                ChartContainer chart = findView(id);
                if (null != chart) {
                    chart.updateChart(count, time);
                }
            }
        });
        return "";
    }

    /**
     * Only the exact type "Time" turns on the hour/minute display, and every other type turns it
     * off. The holder is updated even when its view is gone.
     */
    @AndroidWebViewCall
    public String changeChartType(final String jsonString) {
        ThreadFunc.postToMainThread(new Runnable() {
            @Override
            public void run() {
                JSONObject object = JsonFunc.objectFrom(jsonString);
                final String id = object.optString("id");
                final String type = object.optString("type");
                ChartContainer chart = findView(id);
                if (null != chart) {
                    chart.setChartType(type);
                }
                ChartHolder holder = findChart(id);
                if (null != holder) {
                    if("Time".equals(type)){
                        holder.config.showHourMinute = true;
                    }else{
                        holder.config.showHourMinute = false;
                    }

                }
            }
        });
        return "";
    }

    /**
     * Passes the type string on to the view's setFormat; a removed or unknown chart is skipped.
     */
    @AndroidWebViewCall
    public String changeSubChartType(final String jsonString) {
        ThreadFunc.postToMainThread(new Runnable() {
            @Override
            public void run() {
                JSONObject object = JsonFunc.objectFrom(jsonString);
                String id = object.optString("id");
                String type = object.optString("type");

                ChartContainer chart = findView(id);
                if (null != chart) {
                    chart.setFormat(type);
                }
            }
        });
        return "";
    }

    /**
     * Only calls setAnimated(false); the current format is left unchanged.
     */
    @AndroidWebViewCall
    public String closeSubChart(final String jsonString) {
        ThreadFunc.postToMainThread(new Runnable() {
            @Override
            public void run() {
                JSONObject object = JsonFunc.objectFrom(jsonString);
                String id = object.optString("id");
                ChartContainer chart = findView(id);
                if (null != chart) {
                    chart.setAnimated(false);
                }
            }
        });
        return "";
    }

    /**
     * Calls setAnimated(true) and then applies the requested format.
     */
    @AndroidWebViewCall
    public String openSubChart(final String jsonString) {
        ThreadFunc.postToMainThread(new Runnable() {
            @Override
            public void run() {
                JSONObject object = JsonFunc.objectFrom(jsonString);
                final String id = object.optString("id");
                ChartContainer chart = findView(id);
                if (null != chart) {
                    chart.setAnimated(true);
                    String format = object.optString("type");
                    chart.setFormat(format);
                }
            }
        });
        return "";
    }


    /**
     * Removes every ChartContainer child of the parent, including ones not tracked in charts, and
     * then stops all timers and empties the map. Children are collected first and removed
     * afterwards, because removing while indexing would shift later children and skip some.
     * Nothing happens without an activity or parent layout.
     */
    @AndroidWebViewMainCall
    public String tryRemoveAll(String jsonString) {
        BaseWebActivity activity = mWebView.getActivity();
        if (activity != null) {
            FrameLayout layout;
            if (WebApp.sharedInstance().resFunc().resBoolean(R.bool.chart_add_on_webview)) {
                layout = mWebView;
            } else {
                layout = (FrameLayout) ViewFunc.findView(activity, R.id.fl_content_root);
            }
            if (layout != null) {
                int count = layout.getChildCount();
                List<View> list = new ArrayList<View>();
                for (int i = 0; i < count; i++) {
                    View view = layout.getChildAt(i);
                    if (view instanceof ChartContainer) {
                        list.add(view);
                    }
                }
                for (View view : list) {
                    layout.removeView(view);
                }
                // Every holder is stopped before the map is cleared, since a running timer would
                // otherwise keep polling with no way to reach it.
                for (ChartHolder holder : charts.values()) {
                    if (holder != null) {
                        holder.stopUpdates();
                    }
                }
                charts.clear();
                lastChart = null;
            }
        }
        return "";
    }

    @Override
    public String jsObjectName() {
        return "AndroidChart";
    }

    @Override
    public void resetState() {
        clean();
    }

    /**
     * Stops every tracked timer and detaches every tracked view, then empties the map.
     */
    @Override
    public void clean() {
        Collection<ChartHolder> array = charts.values();
        for (ChartHolder holder : array) {
            if (holder != null) {
                holder.stopUpdates();
            }
            if (holder != null && holder.view != null) {
                View view = holder.view;
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
            }
        }
        // lastChart is static and may belong to another plugin instance, so it is cleared only
        // when it is one of this instance's charts.
        if (array.contains(lastChart)) {
            lastChart = null;
        }
        charts.clear();
    }

}
