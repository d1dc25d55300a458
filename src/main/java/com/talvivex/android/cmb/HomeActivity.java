/*
 * Hosts the cmb module's web container screen. Before the base onCreate it reads the launch intent
 * into open-page, environment and notification fields. After the layout exists it finds the custom
 * keyboard, installs a real-time chart renderer and replays the last chart data. Web frames are
 * kept in static weak references, so a new instance can reach a frame loaded by an earlier one.
 * Each frame that finishes its custom JS receives the reLocal, environment and notification
 * scripts. A global layout listener reports the visible height to the page, and the lifecycle
 * callbacks pause or restart the message service and tell CmbImpl about background state.
 */
package com.talvivex.android.cmb;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

import cmb.pb.ui.cmbwidget.CmbKeyboard;

import com.meldenix.gold.common.util.AnalyticsHelperKt;
import com.talvivex.android.cmb.chart.RealTimeChartInfoRender;
import com.talvivex.android.cmb.chart.RealTimeData;
import com.talvivex.android.cmb.plugin.CmbImpl;
import com.talvivex.android.cmb.plugin.LoginProtocol;
import com.talvivex.android.libtc.WebApp;
import com.talvivex.android.libtc.common.ThreadFunc;
import com.talvivex.android.libtc.network.websocket.MessageService;
import com.talvivex.android.libtc.slide.view.ViewFunc;
import com.talvivex.android.webcontainer.activity.WebConfig;
import com.talvivex.android.webcontainer.activity.WebFragmentActivity;
import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;
import com.talvivex.android.webcontainer.webview.func.JsFunc;
import com.talvivex.android.webcontainer.webview.func.JsonFunc;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends WebFragmentActivity {

    private CmbKeyboard mCmbKeyboard;
    private String mJsOpenPageId;
    private String mJsOpenPageParams;
    private String mJsEnvironmentType;
    private String mJsNotification;

    /**
     * Set only by backAction, so onPause schedules fragment removal only after a JS-initiated
     * back.
     */
    private boolean willRemoveWebViewFragment = false;
    /**
     * Makes removeWebViewFragment run at most once per instance, whether onPause or onDestroy
     * reaches it first.
     */
    private boolean isWebViewFragmentRemoved = false;

    /**
     * Static, so it is shared by all instances; webContainerAfterLoadCustomJs appends one weak
     * reference per loaded frame.
     */
    private static List<WeakReference<CustomWebViewFrame>> mWebViewFrames = new ArrayList<>();
    /**
     * Holds the first live frame; it is replaced only when it is null or its target has been
     * collected, and being static it outlives the activity.
     */
    private static WeakReference<CustomWebViewFrame> mWebViewFrame;
    private LoginProtocol mLoginDelegate;
    private RealTimeChartInfoRender mRealTimeInfoRender;

    /**
     * These are static so a recreated activity can redraw the chart in reInitInfoChart without new
     * data.
     */
    private static String mInfoChartId;
    private static LongSparseArray<RealTimeData> mInfoChartData;
    private ViewTreeObserver.OnGlobalLayoutListener mContainerViewLayoutListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the layout is inflated with it.
        // fetchJsOpenAction must run before invokeJsReLocal, which at this point reaches only a
        // frame left by an earlier instance and runs its script at once.
        this.setTheme(R.style.WebAppTheme);
        this.fetchJsOpenAction();
        this.invokeJsReLocal(null);
        super.onCreate(savedInstanceState);
        this.closeAndroidPDialog();
        this.mCmbKeyboard = (CmbKeyboard)ViewFunc.findView(this, R.id.ckb);
        this.mRealTimeInfoRender = new RealTimeChartInfoRender();
        WebApp.sharedInstance().setChartCustomRender(this.mRealTimeInfoRender);
        this.reInitCmbFeature();
        this.reInitInfoChart();
        this.registerContainerViewLayoutListener();
    }

    private void registerContainerViewLayoutListener(){
        View containerView = this.findViewById(R.id.cmb_container);
        // The listener is built once and reused; unregisterContainerViewLayoutListener clears it,
        // so the next registration builds a new one.
        if(mContainerViewLayoutListener == null){
            mContainerViewLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                private Rect calcRect = new Rect();

                @Override
                public void onGlobalLayout() {
                    // The visible display frame leaves out areas covered by system windows such as
                    // a soft keyboard, so the height sent to contentHeightChanged changes when one
                    // opens or closes.
                    containerView.getWindowVisibleDisplayFrame(calcRect);
                    if (HomeActivity.mWebViewFrame != null && HomeActivity.mWebViewFrame.get() != null) {
                        String scriptStr = "window.plus.CMB.contentHeightChanged(" + calcRect.height() + ");";
                        JsFunc.execJavaScript(HomeActivity.mWebViewFrame.get(), scriptStr);
                    }
                }
            };
        }
        // Each call adds the listener again; onCreate is the only caller.
        containerView.getViewTreeObserver().addOnGlobalLayoutListener(mContainerViewLayoutListener);
    }

    private void unregisterContainerViewLayoutListener(){
        View containerView = this.findViewById(R.id.cmb_container);
        containerView.getViewTreeObserver().removeOnGlobalLayoutListener(mContainerViewLayoutListener);
        // Clearing the listener here means a later register call creates a new one rather than
        // adding the removed one again.
        mContainerViewLayoutListener = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MessageService.restart(this);
        CmbImpl.updateBackgroundState(false);
        // WebView debugging is turned on only when the app is built debuggable; this API exists
        // from level 19.
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.willRemoveWebViewFragment) {
            // Removal runs 120 ms after the pause, and the removed flag then stops onDestroy from
            // repeating it.
            ThreadFunc.postToMainThread(() -> tryRemoveWebViewFragment(), 120L);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        MessageService.pause(this);
        CmbImpl.updateBackgroundState(true);
    }

    @Override
    protected void onDestroy() {
        // The layout listener is removed while the view is still reachable. Then the renderer is
        // cleaned and the fragment removed, all before super.onDestroy.
        this.unregisterContainerViewLayoutListener();
        this.mRealTimeInfoRender.clean();
        this.tryRemoveWebViewFragment();
        super.onDestroy();
    }

    @Override
    protected boolean consumeKey(int keyCode, KeyEvent event) {
        boolean consumed;
        // While the custom keyboard is visible, any key only hides it.
        if (this.mCmbKeyboard != null && this.mCmbKeyboard.getVisibility() == View.VISIBLE) {
            this.mCmbKeyboard.setVisibility(View.GONE);
            consumed = true;
        } else {
            consumed = super.consumeKey(keyCode, event);
            // Back is reported consumed even when the base class leaves it unhandled, so it never
            // falls through to default handling here.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                consumed = true;
            }
        }
        return consumed;
    }

    @Override
    public Context getExtraContext() {
        try {
            // Uses the context stored by App.initialize; the base context is used only if this
            // lookup throws.
            return App.get();
        } catch (Exception e) {
            return super.getExtraContext();
        }
    }

    @Override
    public void webContainerBeforeLoadUrl(CustomWebViewFrame frame) {
        super.webContainerBeforeLoadUrl(frame);
        WebView webView = (WebView)frame.getWebView();

        try {
            // Analytics failures are printed and ignored, so page loading goes on.
            AnalyticsHelperKt.showWebView(webView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Static, so code without an activity instance can attach analytics to a web view; a null view
     * is ignored.
     */
    public static void newWebViewAction(WebView webView){
        if(webView!=null){
            try {
                AnalyticsHelperKt.showWebView(webView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    @Override
    public void webContainerWillLoadCustomJs(CustomWebViewFrame frame) {
        super.webContainerWillLoadCustomJs(frame);
    }

    @Override
    public void webContainerAfterLoadCustomJs(CustomWebViewFrame webViewFrame) {
        super.webContainerAfterLoadCustomJs(webViewFrame);
        // Only the first live frame becomes the shared one; later frames are recorded in the list
        // without replacing it.
        if (HomeActivity.mWebViewFrame == null || HomeActivity.mWebViewFrame.get() == null) {
            HomeActivity.mWebViewFrame = new WeakReference<>(webViewFrame);
        }
        HomeActivity.mWebViewFrames.add(new WeakReference<>(webViewFrame));
        // A non-null frame makes invokeJsReLocal delay its reLocal script by 1500 ms.
        this.invokeJsReLocal(webViewFrame);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login results go to the delegate set through setLoginDelegate; without one they are
        // dropped after the base class sees them.
        if (this.mLoginDelegate != null) {
            this.mLoginDelegate.onLogin(requestCode, resultCode, data);
        }
    }

    @Override
    protected int getContentRes() {
        return R.layout.wc_layout_page_single_kb;
    }

    @Override
    protected void initExtraResourcesInBackground() {
        super.initExtraResourcesInBackground();
        // mInitAction comes from the base class; CmbImpl is exposed to JS under the same name App
        // uses at startup.
        if (this.mInitAction != null) {
            Map<String, Class> map = new HashMap<>();
            map.put("AndroidCmbFeature", CmbImpl.class);
            this.mInitAction.preloadJsExternalInterfaceText(map);
        }

    }

    @Override
    public void recreate() {
        // On matched devices the activity finishes and starts a new HomeActivity 650 ms later,
        // instead of recreating in place.
        if (!DeviceAction.sharedInstance().isEhDevices()) {
            super.recreate();
        } else {
            this.cleanFragment();
            this.finish();
            ThreadFunc.postToMainThread(() -> startActivity(new Intent(this, HomeActivity.class)), 650L);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The base onNewIntent is not called here; only an intent flagged EhRestartAction has an
        // effect, and it shows the combined splash.
        if (intent != null && intent.getBooleanExtra("EhRestartAction", false)) {
            this.showCombinedSplash();
        }

    }

    public void setLoginDelegate(LoginProtocol delegate) {
        this.mLoginDelegate = delegate;
    }

    public void backAction() {
        // The flag must be set before finish so that the onPause triggered by finishing schedules
        // fragment removal.
        this.willRemoveWebViewFragment = true;
        this.finish();
    }

    public void updateRealTimeInfoData(String id, LongSparseArray<RealTimeData> data) {
        // The id and data are cached statically before rendering, so reInitInfoChart can replay
        // them in a later instance.
        HomeActivity.mInfoChartId = id;
        HomeActivity.mInfoChartData = data;
        this.mRealTimeInfoRender.updateRealTimeInfoData(id, data);
        // The chart view is found by a tag equal to the chart id and redrawn on the UI thread; if
        // no view carries that tag, nothing happens.
        this.runOnUiThread(() -> {
            View rootView = (View)ViewFunc.findView(HomeActivity.this, R.id.fl_content_root);
            View chartView = rootView.findViewWithTag(id);
            if (chartView != null) {
                chartView.invalidate();
            }

        });
    }

    private void tryRemoveWebViewFragment() {
        if (!this.isWebViewFragmentRemoved) {
            // The flag is set after the call, so a removal that throws leaves it false.
            this.removeWebViewFragment();
            this.isWebViewFragmentRemoved = true;
        }

    }

    private void fetchJsOpenAction() {
        Intent intent = this.getIntent();
        // The data extra may hold one action object or an array of them. When the parsed array is
        // empty, the same text is read as one object instead.
        String dataStr = intent.getStringExtra("data");
        String environmentType = intent.getStringExtra("environmentType");
        JSONArray jsonArray = JsonFunc.arrayFrom(dataStr);
        int count = jsonArray.length();
        if (count == 0) {
            JSONObject obj = JsonFunc.objectFrom(dataStr);
            // The single-object form handles only openPage. An environmentType extra on the intent
            // wins over the one in the JSON.
            if ("openPage".equals(obj.optString("action"))) {
                JSONObject data = obj.optJSONObject("data");
                if (data != null) {
                    this.mJsOpenPageId = data.optString("pageId");
                    this.mJsOpenPageParams = data.toString();
                }

                if (TextUtils.isEmpty(environmentType)) {
                    environmentType = obj.optString("environmentType");
                }
            }
        } else {
            // Entries are read in order, so a later openPage overwrites an earlier one. For
            // example, [{action:openPage,data:{pageId:a}},{action:notification,data:{x:1}}] sets
            // the page id to a and the notification to {"x":1}.
            for(int i = 0; i < count; ++i) {
                JSONObject obj = jsonArray.optJSONObject(i);
                if (obj != null) {
                    String action = obj.optString("action");
                    JSONObject actionData;
                    if ("openPage".equals(action)) {
                        actionData = obj.optJSONObject("data");
                        if (actionData != null) {
                            this.mJsOpenPageId = actionData.optString("pageId");
                            this.mJsOpenPageParams = actionData.toString();
                        }

                        if (TextUtils.isEmpty(environmentType)) {
                            environmentType = obj.optString("environmentType");
                        }
                    } else if("notification".equals(action)){
                        actionData = obj.optJSONObject("data");
                        if (actionData != null) {
                            this.mJsNotification = actionData.toString();
                        }
                    }
                }
            }
        }

        // The environment type, possibly null, is kept in three places: this field, the shared
        // WebConfig, and the local preferences under CmbAndroidEnvironmentType.
        this.mJsEnvironmentType = environmentType;
        WebConfig configCenter = WebConfig.getInstance();
        if (configCenter != null && configCenter.getConfig() != null) {
            configCenter.getConfig().environmentType = environmentType;
        }

        if (WebApp.sharedInstance() != null && WebApp.sharedInstance().localStore() != null) {
            SharedPreferences localProcessPrefs = WebApp.sharedInstance().localStore().getPrefs();
            if (localProcessPrefs != null) {
                localProcessPrefs.edit().putString("CmbAndroidEnvironmentType", environmentType).apply();
            }
        }

    }

    private void invokeJsReLocal(CustomWebViewFrame webViewFrame) {
        CustomWebViewFrame frame;
        // An explicit frame wins over the shared one; with neither, no script runs at all.
        if (webViewFrame != null) {
            frame = webViewFrame;
        } else if (HomeActivity.mWebViewFrame != null && HomeActivity.mWebViewFrame.get() != null) {
            frame = HomeActivity.mWebViewFrame.get();
        } else {
            return;
        }

        // The params are a JSON object's text, so they are inserted as a JS object literal.
        // String.valueOf turns a null environment into the string "null".
        if (!TextUtils.isEmpty(this.mJsOpenPageId)) {
            // Intent values are quoted as JS string literals so they cannot break out of the script.
            String scriptStr = "(function(){if(typeof(reLocal)=='object'){reLocal.to(" + JSONObject.quote(this.mJsOpenPageId) + "," + this.mJsOpenPageParams + ");}else{console.log('reLocal, func not found.');}})();" + "CmbAndroidEnvironmentType=" + JSONObject.quote(String.valueOf(this.mJsEnvironmentType)) + ";" + "(function(){window.plus.CMB.environmentType=CmbAndroidEnvironmentType;})();";
            if (webViewFrame == null) {
                JsFunc.execJavaScript(frame, scriptStr);
            } else {
                // A newly loaded frame gets the script 1500 ms later, on the main thread, rather
                // than at once.
                ThreadFunc.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        JsFunc.execJavaScript(frame, scriptStr);
                    }
                }, 1500L);
            }
        }
        // This runs on every call. When no notification was read the field is null, the text null
        // is inserted, and _receiveNotification receives null.
        String notifyScript = "CmbAndroidNotification=" + mJsNotification + ";(function(){window.plus.CMB.notification=CmbAndroidNotification;})();" +
                "window.plus.CMB._receiveNotification(" + mJsNotification +")";
        JsFunc.execJavaScript(frame, notifyScript);
    }

    private void reInitCmbFeature() {
        if (HomeActivity.mWebViewFrame != null && HomeActivity.mWebViewFrame.get() != null) {
            CustomWebViewFrame frame = HomeActivity.mWebViewFrame.get();
        }

    }

    private void reInitInfoChart() {
        // Replays only when a live shared frame exists and both the chart id and the chart data
        // were cached earlier.
        if (HomeActivity.mWebViewFrame != null && HomeActivity.mWebViewFrame.get() != null && !TextUtils.isEmpty(HomeActivity.mInfoChartId) && HomeActivity.mInfoChartData != null) {
            this.updateRealTimeInfoData(HomeActivity.mInfoChartId, HomeActivity.mInfoChartData);
        }

    }

    // Suppresses the Android P hidden-API warning dialog via reflection.
    private void closeAndroidPDialog() {
        // Only makes the constructor accessible; any failure is ignored.
        try {
            Class<?> aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor constructor = aClass.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Exception e) {
            ;
        }

        // Sets mHiddenApiWarningShown to true on the current ActivityThread; any reflection
        // failure is swallowed and the screen starts normally.
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            ;
        }

    }
}
