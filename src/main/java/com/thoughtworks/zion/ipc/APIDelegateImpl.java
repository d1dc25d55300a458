/*
 * Serves an incoming IPC bundle by reading its type, url and data, then dispatching by type. A
 * request goes to the one listener IPCUtils holds for the url, and its returned string becomes a
 * response bundle. A publish is posted to each subscriber of the url. Listener calls run on the
 * main thread: an off-main request is posted there and the caller blocks for up to five seconds. A
 * missing listener or an unknown type yields a bundle carrying the IPCError name.
 */
package com.thoughtworks.zion.ipc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.thoughtworks.zion.host.utils.threadpool.ZionExecutors;

import com.meldenix.gold.common.util.ExceptionUtil;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * @description: delegate request data to the register listener
 */
public class APIDelegateImpl implements APIDelegate {

    private Handler handler;

    /**
     * Set by delegate() on each call and read by every helper below, so the helpers always
     * describe the request being handled.
     */
    private int requestType;

    private String requestUrl;

    private String requestData;

    public APIDelegateImpl(){
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public Bundle delegate(Bundle data) {
        requestType = data.getInt(IPCUtils.IPC_KEY_TYPE);
        requestUrl = data.getString(IPCUtils.IPC_KEY_URL);
        requestData = data.getString(IPCUtils.IPC_KEY_DATA);
        Bundle resultBundle;
        // A bundle without a type key reads as 0, which is the request code. Other values,
        // including the response code 1, fall to the error bundle.
        switch (requestType) {
            case IPCUtils.IPC_TYPE_REQUEST:
                resultBundle = processRequest();
                break;

            case IPCUtils.IPC_TYPE_PUBLISH:
                resultBundle = processPublish();
                break;

            default:
                resultBundle = buildErrorBundle(IPCUtils.IPCError.URL_TYPE_UNKNOWN);
        }
        return resultBundle;
    }

    @NonNull
    private Bundle processRequest() {
        Bundle resultBundle;
        APICallback.OnRequestListener onRequestListener = IPCUtils.getRequestListener(requestUrl);
        if (onRequestListener == null) {
            resultBundle = buildErrorBundle(IPCUtils.IPCError.ON_REQUEST_LISTENER_NULL);
        } else if (!ZionExecutors.getInstance().isMainThread()) {
            resultBundle = buildResponseBundleFromMainThread(onRequestListener);
        } else {
            resultBundle = buildResponseBundle(onRequestListener, null);
        }
        return resultBundle;
    }

    @NonNull
    private Bundle processPublish() {
        Bundle resultBundle = new Bundle();
        List<APICallback.OnSubscribeListener> onSubscribeListeners = IPCUtils.getSubscribeListeners(requestUrl);
        // Only a url that was never subscribed gives this error. A url whose list was emptied
        // still reports NONE, with no one notified.
        if (onSubscribeListeners == null) {
            resultBundle = buildErrorBundle(IPCUtils.IPCError.On_SUBSCRIBE_LISTENER_NULL);
        } else {
            for (final APICallback.OnSubscribeListener onSubscribeListener : onSubscribeListeners) {
                // Each subscriber is posted separately and runs after this method returns, so NONE
                // means only that the posts were queued.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSubscribeListener.onSubscribe(requestUrl, requestData);
                    }
                });
            }
            resultBundle.putInt(IPCUtils.IPC_KEY_TYPE, requestType);
            resultBundle.putString(IPCUtils.IPC_KEY_URL, requestUrl);
            resultBundle.putString(IPCUtils.IPC_KEY_ERROR, IPCUtils.IPCError.NONE.name());
        }
        return resultBundle;
    }

    @NonNull
    private Bundle buildResponseBundle(APICallback.OnRequestListener onRequestListener, Bundle responseBundle) {
        if(responseBundle == null) {
            responseBundle = new Bundle();
        }
        String result = onRequestListener.onRequest(requestUrl, requestData);
        responseBundle.putInt(IPCUtils.IPC_KEY_TYPE, IPCUtils.IPC_TYPE_RESPONSE);
        responseBundle.putString(IPCUtils.IPC_KEY_URL, requestUrl);
        responseBundle.putString(IPCUtils.IPC_KEY_DATA, result);
        responseBundle.putString(IPCUtils.IPC_KEY_ERROR, IPCUtils.IPCError.NONE.name());
        return  responseBundle;
    }

    @NonNull
    private Bundle buildResponseBundleFromMainThread(final APICallback.OnRequestListener onRequestListener){
        final Bundle responseBundle = new Bundle();
        final CountDownLatch latch = new CountDownLatch(1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                buildResponseBundle(onRequestListener, responseBundle);
                latch.countDown();
            }
        });
        try {
            // If the listener has not finished within five seconds, or the wait is interrupted,
            // the bundle is returned as it stands and may lack the response keys.
            latch.await(5,TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            ExceptionUtil.handleException(e);
        }
        return responseBundle;
    }

    @NonNull
    private Bundle buildErrorBundle(IPCUtils.IPCError errorType) {
        Bundle resultBundle = new Bundle();
        resultBundle.putInt(IPCUtils.IPC_KEY_TYPE, requestType);
        resultBundle.putString(IPCUtils.IPC_KEY_URL, requestUrl);
        resultBundle.putString(IPCUtils.IPC_KEY_ERROR, errorType.name());
        return resultBundle;
    }
}
