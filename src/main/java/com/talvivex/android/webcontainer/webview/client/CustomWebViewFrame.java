/*
 * A FrameLayout that hosts one page view, either an InternalWebView or a JsWebView, chosen once
 * per process from a boolean resource and cached in a static field. Construction builds the
 * JavaScript-side object, the event controller and the style/overlay controller, all bound to this
 * frame; initJsInterfaces then creates the built-in and extra interfaces and registers them on
 * whichever view is active, followed by the classes supplied by WebFuncInitializer. A WebView
 * child is wrapped in an inflated CustomWebScrollView whose scrolling is forwarded to page script,
 * and later ChartContainer children go inside that scroll content. resetState detaches the frame
 * and clears its history, tags, delegates and interface state, while clean releases the interfaces
 * and destroys the view.
 */
package com.talvivex.android.webcontainer.webview.client;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.chartn.ChartContainer;
import com.talvivex.android.webcontainer.activity.BaseWebActivity;
import com.talvivex.android.webcontainer.webview.func.ManifestJson;
import com.talvivex.android.webcontainer.webview.func.WebEvent;
import com.talvivex.android.webcontainer.webview.func.WebEventNotifier;
import com.talvivex.android.webcontainer.webview.func.WebFuncInitializer;
import com.talvivex.android.webcontainer.webview.js.JsInterface;
import com.talvivex.android.webcontainer.webview.js.object.webview.JavaScriptWebViewObject;
import com.talvivex.android.webcontainer.webview.js.plus.ActivityActionDelegate;
import com.talvivex.android.webcontainer.webview.js.plus.PlusBackHandler;
import com.talvivex.android.webcontainer.webview.js.plus.bridge.BridgePlugin;
import com.talvivex.android.webcontainer.webview.js.plus.bridge.BridgeSupportPlus;
import com.talvivex.android.webcontainer.webview.js.plus.download.DownloadPlus;
import com.talvivex.android.webcontainer.webview.js.plus.event.KeyEventPlus;
import com.talvivex.android.webcontainer.webview.js.plus.image.ImagePlus;
import com.talvivex.android.webcontainer.webview.js.plus.io.IoPlus;
import com.talvivex.android.webcontainer.webview.js.plus.navigator.NavigatorPlus;
import com.talvivex.android.webcontainer.webview.js.plus.runtime.RuntimePlus;
import com.talvivex.android.webcontainer.webview.js.plus.snapshot.SnapshotPlus;
import com.talvivex.android.webcontainer.webview.js.plus.speech.SpeechPlus;
import com.talvivex.android.webcontainer.webview.js.plus.storage.StorageImpl;
import com.talvivex.android.webcontainer.webview.js.plus.ui.NativeUI;
import com.talvivex.android.webcontainer.webview.js.plus.webview.WebviewImpl;
import com.talvivex.android.webcontainer.webview.js.plus.webview.WebviewManager;
import com.talvivex.android.webcontainer.webview.chart.ChartPlugin;
import com.talvivex.android.webcontainer.webview.plugin.imagepicker.ImagePickerPlugin;
import com.talvivex.android.webcontainer.webview.plugin.layout.RotationPlugin;
import com.talvivex.android.webcontainer.webview.plugin.network.NetworkPlugin;
import com.talvivex.android.webcontainer.webview.a.e.NotificationPlus;
import com.talvivex.android.webcontainer.webview.a.f.SortPlus;
import com.talvivex.android.webcontainer.webview.a.g.WebSocketPlus;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CustomWebViewFrame extends FrameLayout {

    // 是否使用InternalWebView作为JS会话客户端
    public static Boolean useInternalWebView = null;

    /**
     * Whichever of these two matches isUseInternalWebView() must be non-null before
     * addJsInterface, getWebView, getJsMethodInterface or setWebViewLoadDelegate run, since those
     * calls use it without a check.
     */
    InternalWebView internalWebView;
    JsWebView externalWebView;

    /** webView管理器 */
    private WeakReference<WebviewManager> webViewManager;

    /** JavaScript可操作对象 */
    private JavaScriptWebViewObject javaScriptWebViewObject;

    /** webView事件处理 */
    private WebFrameControl webViewEvent;

    /** 用于webView ui管理 */
    private OverlayControl webViewStyle;

    /** webView用户加载事件监听 */
    private WebViewListener webViewLoadDelegate;

    /** 使用scrollview包裹使其可以拖动 */
    private CustomWebScrollView scrollView;
    /**
     * The FrameLayout inside the scroll view that holds the wrapped WebView; ChartContainer
     * children are added here so they scroll with the page. It stays null until a WebView child
     * has been added.
     */
    private FrameLayout scrollContent;

    /** 是否可见 */
    private boolean visible;

    /** 由样式导致的尺寸变更 */
    private boolean sizeChangedByStyle;

    /** JS接口代理 */
    private JsInterfaceManager jsInterfaces = new JsInterfaceManager();

    /** 布局变动时与父容器尺寸对齐 */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        // Skipped while detached, because syncSizeWithParent casts and reads the parent directly.
        @Override
        public void onGlobalLayout() {
            if (getParent() != null) {
                CustomWebViewFrame.this.syncSizeWithParent();
            }
        }
    };

    /**
     * CustomWebViewFrame对象初始化
     *
     * @param context
     */
    public CustomWebViewFrame(Context context) {
        super(context);
        // Every constructor runs the same setup, so the three controllers exist before any other
        // method is called.
        this.initWebViewObjects();
    }

    public CustomWebViewFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initWebViewObjects();
    }

    public CustomWebViewFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initWebViewObjects();
    }


    /**
     * 初始化相关对象
     */
    private void initWebViewObjects() {
        // The overlay controller is given the JavaScript object, so that object has to be created
        // first.
        this.javaScriptWebViewObject = new JavaScriptWebViewObject(CustomWebViewFrame.this);
        this.webViewEvent = new WebFrameController(CustomWebViewFrame.this);
        this.webViewStyle = new WebViewOverlay(CustomWebViewFrame.this, javaScriptWebViewObject);
    }

    /**
     * 与父容器尺寸对齐
     */
    private void syncSizeWithParent() {
        // Assumes the parent is a View; the cast fails otherwise.
        View p = (View) this.getParent();
        int w = p.getWidth();
        int h = p.getHeight();

        int size[] = this.webViewStyle.getSize();
        // Style is reapplied only when the size really differs: a parent of 1080x1920 against a
        // stored 1080x1600 stores the new size first and then applies "AndroidSizeChanged", while
        // equal sizes do nothing.
        if (size[0] != w || size[1] != h) {
            this.webViewStyle.setSize(new int[]{w, h});
            this.webViewStyle.applyStyle("AndroidSizeChanged", false);
        }
    }

    /**
     * Interfaces implementing JsInterface go through the active view's own registration, which for
     * InternalWebView also caches their annotated methods by object name.
     */
    public void addJsInterface(JsInterface jsInterface) {
        if (isUseInternalWebView()) {
            internalWebView.registerJsInterface(jsInterface);
        } else {
            externalWebView.registerInterface(jsInterface);
        }
    }

    @SuppressLint("JavascriptInterface")
    public void addJsInterface(String virtualEle, Object jsInterface) {
        if (isUseInternalWebView()) {
            internalWebView.addJavascriptInterface(jsInterface, virtualEle);
        } else {
            externalWebView.addJavascriptInterface(jsInterface, virtualEle);
        }
    }

    @Override
    public void addView(final View child, int index) {
        // A WebView child is not added directly. It is moved into the inflated scroll layout,
        // which takes over the child's original layout params, and the child itself is reset to
        // full width and content height so the scroll view has something to scroll.
        if (child instanceof WebView) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
            // Inflated with no parent, so the child's layout params are applied by hand on the
            // next line.
            CustomWebScrollView scrollView = (CustomWebScrollView) LayoutInflater.from(this.getContext()).inflate(R.layout.wc_webview_scroll, null, false);
            scrollView.setLayoutParams(lp);
            scrollView.setWebView((WebView) child);
            scrollView.setOnScrollListener(new CustomWebScrollView.OnScrollListener() {

                @Override
                public void onScrolled(int l, int t, int oldl, int oldt) {
                    WebView webView = (WebView) child;
                    // evaluateJavascript needs KitKat or later; on older systems scroll offsets
                    // are not forwarded to the page.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // The script calls the page's global hook only if it is defined as a
                        // function; a scroll from (0,0) to (0,120) runs
                        // __globalOnScrollChange(0,120,0,0).
                        String js = "if(typeof(__globalOnScrollChange) == 'function'){"
                                + "__globalOnScrollChange(" + l + "," + t + "," + oldl + "," + oldt + ");" + "};";
                        webView.evaluateJavascript(js, null);
                    }
                }
            });
            // Only the most recently wrapped WebView's scroll view is kept for scrollTo and
            // setNativeScrollable.
            this.scrollView = scrollView;

            FrameLayout wrap = (FrameLayout) scrollView.findViewById(R.id.wc_webview_frame_in_scroll);
            wrap.addView(child);
            child.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.scrollContent = wrap;
            super.addView(scrollView, index);
        } else if (child instanceof ChartContainer && this.scrollContent != null) {
            this.scrollContent.addView(child, index);
        } else {
            // Any other child, and a chart added before any WebView, goes straight into this
            // frame.
            super.addView(child, index);
        }
    }

    /**
     * 添加到容器
     *
     * @param parent
     */
    public void attachTo(ViewGroup parent) {
        // A null parent is ignored.
        if (parent != null) {
            parent.addView(this);
        }
    }

    /**
     * 清理
     */
    public void clean() {
        // Drops the layout listener reference, then lets each built-in interface clean up before
        // the event controller destroys the view.
        this.layoutListener = null;
        this.jsInterfaces.cleanInterfaces();
        this.webViewEvent.destroyView();
    }

    /**
     * 获取关联的activity
     */
    public BaseWebActivity getActivity() {
        // Returns null when no manager is set or it has been collected; otherwise the manager's
        // context is cast to BaseWebActivity, so the manager must have been created from such an
        // activity.
        if (this.webViewManager == null || this.webViewManager.get() == null) {
            return null;
        }
        return (BaseWebActivity) this.webViewManager.get().getContext();
    }

    /**
     * 获取JavaScriptWebViewObject，可以直接操作js object对象
     */
    public JavaScriptWebViewObject getJavaScriptWebViewObject() {
        return this.javaScriptWebViewObject;
    }

    public JsMethodProvider getJsMethodInterface() {
        // The cast relies on the active view implementing JsMethodProvider, as InternalWebView
        // does.
        return (JsMethodProvider) (isUseInternalWebView() ? internalWebView : externalWebView);
    }

    public View getWebView() {
        return isUseInternalWebView() ? internalWebView : externalWebView;
    }

    /**
     * 获取webView页面事件监听器
     */
    public WebViewListener getWebViewLoadDelegate() {
        return this.webViewLoadDelegate;
    }

    /**
     * 获取WebviewManager
     */
    public WebviewManager getWebViewManager() {
        return this.webViewManager != null ? this.webViewManager.get() : null;
    }

    public void handleScreenOrientationChangedEvent(int orientation) {
    }

    /**
     * 初始化JS外部接口
     */
    public void initExternalJsInterfaces() {
        // Registers only the classes from WebFuncInitializer, without creating the built-in
        // interfaces.
        this.jsInterfaces.addReflectiveInterfaces(this);
    }

    /**
     * 初始化JS接口
     */
    public void initJsInterfaces() {
        // This already includes the reflective registration that initExternalJsInterfaces
        // performs.
        this.jsInterfaces.initInterfaces(this);
    }

    public void initLayoutListener() {
        // The listener keeps the frame sized to its parent until resetState removes it.
        this.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
    }

    /**
     * 是否使用内部WebView
     */
    public boolean isUseInternalWebView() {
        // The resource is read only on the first call made by any frame; the static value then
        // applies to every frame in the process, and assigning the public field beforehand
        // overrides the resource.
        if (useInternalWebView == null) {
            useInternalWebView = this.getContext().getResources().getBoolean(R.bool.wc_use_internal_webview);
        }
        return useInternalWebView;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A size change announced through sizeChangedByStyleYes is consumed once and never
        // reported as a keyboard. Otherwise the same width with a smaller height, such as
        // 1080x1920 to 1080x1100, posts KeyboardDidShow, and any other change posts nothing.
        if (this.sizeChangedByStyle) {
            this.sizeChangedByStyle = false;
        } else if (oldw == w && oldh > h) {
            // 宽度不变而高度变小时视为键盘显示
            WebEventNotifier.post(CustomWebViewFrame.this, WebEvent.KeyboardDidShow);
        }
    }

    public void refInternalWebView(InternalWebView webView) {
    }

    /**
     * 清理相关系统资源
     */
    public void resetState() {
        // removeOnGlobalLayoutListener exists from Jelly Bean on; below that the listener stays
        // registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
        }

        // The frame leaves its parent before its state is torn down.
        ViewGroup parent = (ViewGroup) this.getParent();
        if (null != parent) {
            parent.removeView(this);
        }

        // The frames named by this frame's data and alias hold this frame's id in their hidden and
        // visible tag sets, so the id is removed there while data, alias and id are still set.
        if (this.webViewManager != null && this.webViewManager.get() != null) {
            CustomWebViewFrame dataFrom = this.webViewManager.get().getFrame(this.webViewEvent.getData());
            if (dataFrom != null) {
                dataFrom.webViewEvent().removeHiddenViewTag(this.javaScriptWebViewObject.getFrameId());
            }
            CustomWebViewFrame aliasFrom = this.webViewManager.get().getFrame(this.webViewEvent.getAlias());
            if (aliasFrom != null) {
                aliasFrom.webViewEvent().removeVisibleViewTag(this.javaScriptWebViewObject.getFrameId());
            }
        }

        /** 清理资源：history、data、hiddenViewTags */
        this.webViewEvent.resetView();
        // History, data, alias and both tag sets are cleared only after the removal above, which
        // needs data and alias to find the other frames.
        this.webViewEvent.requestHistoryClear();
        this.webViewEvent.setData(null);
        this.webViewEvent.clearHiddenViewTags();
        this.webViewEvent.setAlias(null);
        this.webViewEvent.clearVisibleViewTags();

        /** 清理委托 */
        this.setWebViewManager(null);
        // These setters push null into the interfaces: the manager reaches WebviewImpl, the action
        // delegate reaches BridgePlugin and NativeUI, and the load delegate is rebuilt into new
        // view clients that have no delegate.
        this.setActivityActionDelegate(null);
        this.setWebViewLoadDelegate(null);

        /** 清理JavaScriptWebViewObject */
        this.setJavaScriptObjectId(null);
        // Listeners on the JavaScript object are dropped after its frame id has been set to null
        // above.
        this.javaScriptWebViewObject.getJsObject().clearListeners();

        /** 清理Js接口 */
        this.jsInterfaces.resetInterfaces();

        /** 清理覆盖物 */
        this.webViewStyle.removeOverlay();
    }

    public void resetWebViewHeight(int height) {
        // Changes only the InternalWebView's height and assumes it is set and holds FrameLayout
        // params.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) (internalWebView.getLayoutParams());
        lp.height = height;
        internalWebView.setLayoutParams(lp);
    }

    @Override
    public void scrollTo(int x, int y) {
        // When a WebView was wrapped, the scroll view is scrolled so the page content moves
        // instead of the frame itself.
        if (this.scrollView != null) {
            this.scrollView.scrollTo(x, y);
        } else {
            super.scrollTo(x, y);
        }
    }

    public void setActivityActionDelegate(ActivityActionDelegate delegate) {
        this.jsInterfaces.setActivityActionDelegate(delegate);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // The InternalWebView gets the same color so its background matches the frame.
        if (internalWebView != null) {
            internalWebView.setBackgroundColor(color);
        }
    }

    public void setJavaScriptObjectId(String frameId) {
        this.javaScriptWebViewObject.setFrameId(frameId);

        // Only the frame whose id equals the manifest id switches its InternalWebView to a
        // hardware layer; a null id never matches.
        if (ManifestJson.instance(this.getContext()).id.equals(frameId)) {
            internalWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    public void setNativeScrollable(boolean scrollable) {
        if (this.scrollView != null) {
            this.scrollView.setScrollable(scrollable);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only the exact VISIBLE state counts; INVISIBLE and GONE both count as not visible.
        visible = visibility == VISIBLE;
    }

    public void setWebViewLoadDelegate(WebViewListener delegate) {
        // Every call installs new client objects that carry the delegate, so calling with null
        // still replaces the clients.
        if (isUseInternalWebView()) {
            internalWebView.setWebViewClient(new InterceptingWebViewClient(delegate));
            internalWebView.setWebChromeClient(new FrameChromeClient(CustomWebViewFrame.this, delegate));
        } else {
            externalWebView.setResourceClient(new DelegatingWebViewClient(externalWebView, delegate));
            WebViewConfigurer.configureJsView(externalWebView);
        }
        this.webViewLoadDelegate = delegate;
    }

    public void setWebViewManager(WebviewManager webViewManager) {
        // Held weakly so the frame does not keep its manager alive; a null manager still gives a
        // non-null reference whose get() is null, which the getters treat as no manager.
        this.webViewManager = new WeakReference<>(webViewManager);
        this.jsInterfaces.setWebViewManager(webViewManager);
    }

    public void sizeChangedByStyleYes() {
        // Marks the next onSizeChanged as caused by style so it is not taken for the keyboard
        // appearing.
        this.sizeChangedByStyle = true;
    }

    /**
     * 返回处理对象
     *
     * @return {@link WebFrameControl}
     */
    public WebFrameControl webViewEvent() {
        return this.webViewEvent;
    }

    /**
     * 样式处理对象
     */
    public OverlayControl webViewStyle() {
        return this.webViewStyle;
    }

    public boolean willConsumeBackKey() {
        // True as soon as any back handler reports the key as consumed.
        return this.jsInterfaces.consumeBackKey();
    }

    /**
     * JS接口代理管理器
     */
    static class JsInterfaceManager
    {
        // 固有接口
        JsInterface[] interfaces;
        /**
         * These three are kept apart from the array so the manager and action delegate can be
         * handed to them after creation.
         */
        WebviewImpl webviewImpl;
        BridgePlugin bridgePlugin;
        NativeUI nativeUi;
        // 返回键处理
        Set<PlusBackHandler> backHandlers = new HashSet<>();

        /**
         * 清理接口资源
         */
        void cleanInterfaces() {
            // Does nothing before initInterfaces has run; only the built-in array is walked, so
            // the extra and reflective interfaces are not cleaned here.
            if (this.interfaces != null) {
                for (JsInterface jsInterface : this.interfaces) {
                    jsInterface.clean();
                }
            }
        }

        /**
         * 初始化接口
         *
         * @param frame
         */
        void initInterfaces(CustomWebViewFrame frame) {
            // 接口对象
            if (frame != null) {
                // NativeUI and KeyEventPlus also handle the back key, so they join backHandlers as
                // well as the interface list.
                NativeUI nativeUi = new NativeUI(frame);
                KeyEventPlus keyEventPlus = new KeyEventPlus(frame);
                this.backHandlers.add(nativeUi);
                this.backHandlers.add(keyEventPlus);
                // 引用存储
                this.webviewImpl = new WebviewImpl(frame);
                this.bridgePlugin = new BridgePlugin(frame);
                this.nativeUi = nativeUi;

                // 初始化插入js接口
                this.interfaces = new JsInterface[]{
                        this.webviewImpl,
                        this.bridgePlugin,
                        frame.getJavaScriptWebViewObject().getJsObject(),
                        nativeUi,
                        keyEventPlus,
                        new RuntimePlus(frame),
                        new BridgeSupportPlus(frame),
                        new IoPlus(frame),
                        new NavigatorPlus(frame),
                        new StorageImpl(frame),
                        new SpeechPlus(frame),
                        new DownloadPlus(frame),
                        new ChartPlugin(frame)
                };
                // These are registered the same way but not kept, so cleanInterfaces and
                // resetInterfaces do not reach them.
                JsInterface[] jsInterfaces = {
                        new NetworkPlugin(frame),
                        new ImagePickerPlugin(frame),
                        new WebSocketPlus(frame),
                        new SortPlus(frame),
                        new RotationPlugin(frame),
                        new SnapshotPlus(frame),
                        new ImagePlus(frame),
                        new NotificationPlus(frame)
                };
                // 注册固有接口
                for (JsInterface jsInterface : this.interfaces) {
                    // Each one goes through frame.addJsInterface, which picks the active view.
                    frame.addJsInterface(jsInterface);
                }
                // 额外注册接口
                for (JsInterface jsInterface : jsInterfaces) {
                    frame.addJsInterface(jsInterface);
                }
                // 反射注册
                this.addReflectiveInterfaces(frame);
            }
        }

        void setActivityActionDelegate(ActivityActionDelegate delegate) {
            // The null checks let this run before initInterfaces, in which case the delegate is
            // simply not passed on.
            if (this.bridgePlugin != null) {
                this.bridgePlugin.setActivityActionDelegate(delegate);
            }
            if (this.nativeUi != null) {
                this.nativeUi.setSplashPlus(delegate);
            }
        }

        void setWebViewManager(WebviewManager manager) {
            if (this.webviewImpl != null) {
                this.webviewImpl.setManager(manager);
            }
        }

        void resetInterfaces() {
            if (this.interfaces != null) {
                // Calls resetState on each built-in interface and, like cleanInterfaces, skips the
                // extra and reflective ones.
                for (JsInterface jsInterface : this.interfaces) {
                    jsInterface.resetState();
                }
            }
        }

        boolean consumeBackKey() {
            // 页面级拦截
            for (PlusBackHandler nativeUI : this.backHandlers) {
                // Handlers are tried in HashSet order, which is unspecified, and the first one
                // that returns true stops the search.
                if (nativeUI.dispatchBackPressed()) {
                    return true;
                }
            }
            return false;
        }

        void addReflectiveInterfaces(CustomWebViewFrame webView) {
            // Each entry pairs a JavaScript object name with a class that is built through its
            // no-argument constructor.
            Map<String, Class> javascriptInterfaceClasses = WebFuncInitializer.getJsInterfaceClasses();

            for (String jsObjName : javascriptInterfaceClasses.keySet()) {
                JsInterface obj;
                Class cls = javascriptInterfaceClasses.get(jsObjName);
                try {
                    // A class that cannot be instantiated this way or cast to JsInterface is
                    // skipped by the catch.
                    obj = (JsInterface) cls.newInstance();
                } catch (Exception e) {
                    continue;
                }
                if (JsInterface.class.isAssignableFrom(cls)) {
                    // The frame is attached before registration, so the instance is bound to it
                    // when its methods are exposed.
                    obj.attachWebViewFrame(webView);
                    webView.addJsInterface(obj);
                } else {
                    webView.addJsInterface(jsObjName, cls);
                }
            }
        }
    }
}
