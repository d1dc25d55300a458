/*
 * Task that parses the string response into a ResponseJson before handing it to a JSON listener.
 */
package com.talvivex.android.libtc.network.task;

import android.util.Log;

import com.talvivex.android.libtc.network.listener.JsonTaskListener;
import com.talvivex.android.libtc.network.listener.base.ResponseJson;

import org.json.JSONException;

public class JsonTask extends StringTask<JsonTaskListener> {

    public JsonTask(String urlString, JsonTaskListener jsonListener) {
        super(urlString, jsonListener);
    }

    /**
     * onStringReceived and onJsonReceived run on the reading thread before the post, and only
     * onJsonSuccess reaches the main thread. Invalid JSON has already triggered onStringReceived
     * but skips both JSON callbacks and reports through setError.
     */
    @Override
    protected void handleResult(String result) {
        try {
            listener.onStringReceived(this, result);
            final ResponseJson response = new ResponseJson(result);
            listener.onJsonReceived(this, response);
            mainHandler.post(new Runnable() {
                public void run() {
                    listener.onJsonSuccess(JsonTask.this, response);
                }
            });
        } catch (JSONException e) {
            Log.e("NetworkJsonObjectTask", "Result is not json obj str: " + result);
            setError(-104, "-Data format error!" + e.getMessage());
        }
    }
}
