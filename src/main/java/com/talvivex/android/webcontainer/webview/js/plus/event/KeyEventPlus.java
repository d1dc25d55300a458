/*
 * Exposes a JS object named AndroidKey that lets a page register and remove listeners for the back
 * and menu keys. addEventListener parses the request with EventData.parse and stores it in one of
 * two maps, chosen by type and keyed by cbid. removeEventListener deletes an entry by the same
 * type and cbid. When a back press reaches dispatchBackPressed, every registered back listener is
 * called with its cb and type. resetState empties both maps.
 */
package com.talvivex.android.webcontainer.webview.js.plus.event;

import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;
import com.talvivex.android.webcontainer.webview.func.JsFunc;
import com.talvivex.android.webcontainer.webview.func.JsonFunc;
import com.talvivex.android.webcontainer.webview.js.AndroidWebViewCall;
import com.talvivex.android.webcontainer.webview.js.plus.PlusBackHandler;
import com.talvivex.android.webcontainer.webview.js.plus.PlusImpl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * KeyEvent，即系统按键事件的插件。
 * <p>
 * 目前只能用来监听两个事件：返回键和菜单键。
 */
public class KeyEventPlus extends PlusImpl implements PlusBackHandler {
    /**
     * Keyed by cbid, so registering the same cbid again replaces the earlier entry instead of
     * adding a second one.
     */
    private Map<String, EventData> backListeners = new HashMap<>();
    private Map<String, EventData> menuListeners = new HashMap<>();

    public KeyEventPlus(CustomWebViewFrame webview) {
        super(webview);
    }

    @Override
    public String jsObjectName() {
        return "AndroidKey";
    }

    @Override
    public void resetState() {
        super.resetState();
        backListeners.clear();
        menuListeners.clear();
    }

    @Override
    public boolean dispatchBackPressed() {
        for (EventData eventData : backListeners.values()) {
            JsFunc.execJavaScriptCallbackWithString(mWebView, eventData.cb, eventData.type);
        }
        // Returning true marks the press as handled, so while any back listener is registered the
        // back press goes only to the page.
        return backListeners.size() > 0;
    }

    @AndroidWebViewCall
    public String addEventListener(String jsonEventData) {
        EventData eventData = EventData.parse(jsonEventData);
        // Types other than backbutton and menubutton are dropped without error, and the call still
        // returns an empty string.
        if ("backbutton".equals(eventData.type)) {
            backListeners.put(eventData.cbid, eventData);
        } else if ("menubutton".equals(eventData.type)) {
            menuListeners.put(eventData.cbid, eventData);
        }
        return "";
    }

    @AndroidWebViewCall
    public String removeEventListener(String jsonCbidData) {
        JSONObject jsonObj = JsonFunc.objectFrom(jsonCbidData);
        String type = jsonObj.optString("type");
        String cbid = jsonObj.optString("cbid");
        if ("backbutton".equals(type)) {
            backListeners.remove(cbid);
        } else if ("menubutton".equals(type)) {
            menuListeners.remove(cbid);
        }
        return "";
    }
}
