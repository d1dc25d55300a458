/*
 * Groups the IPC callback shapes: request listeners return a reply string, response listeners get
 * success or error, and subscribe listeners receive published data without replying.
 */
package com.thoughtworks.zion.ipc;

/**
 * @description: wrapper all callback for ipc communicate
 */
public class APICallback {

    public interface OnRequestListener {
        String onRequest(String url, String data);
    }

    public interface OnResponseListener {
        void onResponseSuccess(String url, String data);

        void onResponseError(String url, Throwable throwable);
    }

    public interface OnSubscribeListener {
        void onSubscribe(String url, String data);
    }
}
