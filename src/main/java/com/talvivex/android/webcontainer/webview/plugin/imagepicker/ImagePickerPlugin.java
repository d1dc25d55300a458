/*
 * Lets a web page pick images through a native picker activity and get the chosen paths back
 * through a broadcast. Each pick call first registers photosReceiver on the web view's activity,
 * then stores the callback function name and id from the JSON params, then starts the picker by
 * its intent action with no transition animation. When a "done_select_photos" broadcast arrives,
 * the receiver calls the stored JavaScript function with the quoted id and a JSON array of paths.
 * The callback fields are single values, so a later pick overwrites an earlier one that is still
 * waiting. clean() drops the receiver registration.
 */
package com.talvivex.android.webcontainer.webview.plugin.imagepicker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.talvivex.android.webcontainer.activity.BaseWebActivity;
import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;
import com.talvivex.android.webcontainer.webview.func.JsFunc;
import com.talvivex.android.webcontainer.webview.func.JsonFunc;
import com.talvivex.android.webcontainer.webview.js.AndroidWebViewCall;
import com.talvivex.android.webcontainer.webview.js.plus.PlusImpl;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImagePickerPlugin extends PlusImpl {

    public ImagePickerPlugin(CustomWebViewFrame handler) {
        super(handler);
    }

    @Override
    public String jsObjectName() {
        return "AndroidImagePicker";
    }

    /**
     * Written by each pick call and read only when the broadcast arrives, so the result always
     * goes to the most recent request's callback.
     */
    private String callbackFunction;
    private String callbackId;
    /**
     * Lets unregisterPhotoReceiver skip unregisterReceiver when nothing is registered, since
     * Android throws IllegalArgumentException for a receiver that is not registered.
     */
    private boolean receiverRegistered;

    @AndroidWebViewCall
    public String multiplePick(String params) {
        // Registering before the picker starts means the broadcast it sends on completion cannot
        // arrive before a receiver exists.
        registerPhotoReceiver();

        JSONObject dictionary = JsonFunc.objectFrom(params);

        // "s" is the callback function and "k" the callback id; optString gives "" for a missing
        // key.
        this.callbackFunction = dictionary.optString("s");
        this.callbackId =  dictionary.optString("k");

        Intent tmpIntent = new Intent("TalvivexImagePicker");
        // multiplePick sends select_mode 2 and singlePick sends 1; the crop and size extras are
        // only sent by singlePick.
        tmpIntent.putExtra("select_mode", 2);

        Activity activity = mWebView.getActivity();
        activity.startActivity(tmpIntent);
        activity.overridePendingTransition(0, 0);

        return "";
    }

    @AndroidWebViewCall
    public String singlePick(String params) {
        registerPhotoReceiver();

        JSONObject dictionary = JsonFunc.objectFrom(params);

        // Missing keys fall back to false and 0, and these defaults are forwarded to the picker
        // unchanged.
        boolean willCrop = dictionary.optBoolean("c");
        int width = dictionary.optInt("w");
        int height = dictionary.optInt("h");
        this.callbackFunction = dictionary.optString("s");
        this.callbackId =  dictionary.optString("k");

        Intent tmpIntent = new Intent("TalvivexImagePicker");
        tmpIntent.putExtra("will_crop", willCrop);
        tmpIntent.putExtra("width", width);
        tmpIntent.putExtra("height", height);
        tmpIntent.putExtra("select_mode", 1);
        Activity activity = mWebView.getActivity();
        activity.startActivity(tmpIntent);
        activity.overridePendingTransition(0, 0);

        return "";
    }

    private void registerPhotoReceiver() {
        BaseWebActivity activity = mWebView.getActivity();
        // With no activity, nothing is registered and receiverRegistered keeps its old value.
        if (activity != null) {
            // Dropping any earlier registration first keeps repeated picks from registering the
            // same receiver twice.
            unregisterPhotoReceiver();
            activity.registerReceiver(photosReceiver, new IntentFilter("done_select_photos"));
            receiverRegistered = true;
        }
    }

    private void unregisterPhotoReceiver() {
        BaseWebActivity activity = mWebView.getActivity();
        // 只注销已注册的接收器
        if (activity != null && receiverRegistered) {
            activity.unregisterReceiver(photosReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void clean() {
        // Releases the registration before the base class cleanup runs.
        unregisterPhotoReceiver();
        super.clean();
    }

    private BroadcastReceiver photosReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a "photos" extra only logs a console message, and the page
            // callback is never called.
            ArrayList<String> photos = intent.getStringArrayListExtra("photos");
            if (photos != null) {
                JSONArray array = new JSONArray(photos);

                // Example: callbackId "7" and photos [a.jpg, b.jpg] give the argument text "7",
                // ["a.jpg","b.jpg"], with the id quoted and escaped by JSONObject.quote.
                String param = JSONObject.quote(callbackId) + ", " + array.toString();
                JsFunc.execJavaScriptCallbackWithObject(mWebView, callbackFunction, param);
            } else {
                JsFunc.execJavaScriptConsoleLog(mWebView, "本地获取图片列表是空的.");
            }
        }
    };
}
