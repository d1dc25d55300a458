/*
 * Lets page script open the native currency-list screen to reorder currencies, and get the result
 * back through a JavaScript callback. currency parses a two-item JSON array holding a callback id
 * and a parameter string. openCurrencyList fills the interest and all lists, registers a local
 * broadcast receiver bound to that callback id, then starts the activity on the main thread. When
 * a web_did_drag_sort broadcast arrives, the receiver sends the new interest list back to the
 * page, with detail when it is present, and then unregisters itself.
 */
package com.talvivex.android.webcontainer.webview.a.f;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.talvivex.android.libtc.common.Navigator;
import com.talvivex.android.libtc.common.ThreadFunc;
import com.talvivex.android.libtc.list.currency.fav.CurrencyListActivity;
import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;
import com.talvivex.android.webcontainer.webview.func.JsFunc;
import com.talvivex.android.webcontainer.webview.func.JsonFunc;
import com.talvivex.android.webcontainer.webview.js.AndroidWebViewCall;
import com.talvivex.android.webcontainer.webview.js.plus.PlusImpl;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拖拽排序
 */
public class SortPlus extends PlusImpl {
    public SortPlus(CustomWebViewFrame inWebView) {
        super(inWebView);
    }


    @AndroidWebViewCall
    public String currency(String inArrayString) {
        JSONArray jsonArray = JsonFunc.arrayFrom(inArrayString);
        openCurrencyList(jsonArray);

        // Returns an empty string at once; the sorted result reaches the page later through the
        // callback, not through this return value.
        return "";
    }

    private void openCurrencyList(JSONArray args) {
        // Expects [callId, params]; a null array or one with fewer than two items only logs a
        // message to the page console.
        if (args == null || args.length() < 2) {
            JsFunc.execJavaScriptConsoleLog(mWebView, "参数异常.");
            return;
        }

        String callId = args.optString(0);
        // params is itself a JSON object string, for example {"interest":["a"],"all":["a","b"]}.
        String params = args.optString(1);

        final ArrayList<String> interest = new ArrayList<>();
        final ArrayList<String> all = new ArrayList<>();


        try {
            JSONObject json = new JSONObject(params);
            // Both keys are required: getJSONArray throws if either one is missing or is not an
            // array, and the catch below logs the error and returns before any receiver is
            // registered.
            JSONArray interestArray = json.getJSONArray("interest");
            int interestCount = interestArray.length();
            for (int i = 0; i < interestCount; i++) {
                interest.add(interestArray.getString(i));
            }

            JSONArray allArray = json.getJSONArray("all");
            int allCount = allArray.length();
            for (int i = 0; i < allCount; i++) {
                all.add(allArray.getString(i));
            }
        } catch (JSONException e) {
            JsFunc.execJavaScriptConsoleLog(mWebView, "JSON格式异常");
            return;
        }


        final Context context = getContext();
        // Registered here, before the activity is started, so it is already listening when the
        // screen can send its result; each call registers a new receiver bound to its own callId.
        SortResultReceiver receiver = new SortResultReceiver(callId);
        IntentFilter filter = new IntentFilter("web_did_drag_sort");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);

        ThreadFunc.postToMainThread(new Runnable() {
            @Override
            public void run() {
                Navigator.from(context)
                        .to(CurrencyListActivity.class, new Navigator.IntentBundleWriter() {

                            @Override
                            public void write(Bundle bundle) {
                                // interest and all are final locals so this writer can capture
                                // them; the same string_array key is read back from the result
                                // broadcast in SortResultReceiver.
                                bundle.putStringArrayList("string_array", interest);
                                bundle.putStringArrayList("string_array2", all);
                            }
                        })
                        .translationInAnim();
            }
        });
    }


    @Override
    public String jsObjectName() {
        return "AndroidSort";
    }


    /**
     * Inner class so it can reach mWebView; each instance holds one callback id for one result.
     */
    class SortResultReceiver extends BroadcastReceiver {

        private String callbackId;

        public SortResultReceiver(String inCallbackId) {
            this.callbackId = inCallbackId;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            ArrayList<String> result =
                    intent.getStringArrayListExtra("string_array");
            String detailChangeStr = intent.getStringExtra("detail");

            try {
                JSONObject rebp = new JSONObject();
                rebp.put("interest", new JSONArray(result));
                // detail is added only when it is non-empty, so the page sees that key only when a
                // change string came with the broadcast.
                if (!TextUtils.isEmpty(detailChangeStr)) {
                    rebp.put("detail", detailChangeStr);
                }

                JsFunc.execJavaScriptCallbackWithObject(mWebView, callbackId, rebp);

                // Unregistering happens only after the callback succeeds, so a JSON error leaves
                // this receiver registered for a later broadcast.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            } catch (JSONException e) {
                JsFunc.execJavaScriptConsoleLog(mWebView, "onReceive JSON exception!");
            }
        }
    }

}
