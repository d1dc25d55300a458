/*
 * Keeps the static registries of the IPC layer: one request listener per url and a list of
 * subscribe listeners per url. It also holds the bundle keys, type codes and error names that the
 * delegate uses. register and unregister manage the request map, while subscribe and unsubscribe
 * manage the subscriber lists. The getters are what the delegate reads when a bundle arrives. Both
 * maps are static HashMaps shared across the process.
 */
package com.thoughtworks.zion.ipc;

import com.thoughtworks.zion.exception.RequestUrlAlreadyRegisterException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: the utils method used for ipc communicate
 */
public class IPCUtils {

    //ipc communicate type, request|response|publish
    public static final String IPC_KEY_TYPE = "type";
    /**
     * The error key holds an IPCError name() string, for example "NONE", rather than the enum
     * itself.
     */
    public static final String IPC_KEY_URL = "url";
    public static final String IPC_KEY_DATA = "data";
    public static final String IPC_KEY_ERROR = "error";


    /**
     * Requests and publishes arrive from callers; the response code marks a reply built by the
     * delegate.
     */
    public static final int IPC_TYPE_REQUEST = 0x00;
    public static final int IPC_TYPE_RESPONSE = 0x01;
    public static final int IPC_TYPE_PUBLISH = 0x02;

    private static Map<String, APICallback.OnRequestListener> urlToRequestListenerMap
            = new HashMap<>();
    private static Map<String, List<APICallback.OnSubscribeListener>> urlToSubscribeListenersMap
            = new HashMap<>();

    public enum IPCError {
        NONE,
        URL_TYPE_UNKNOWN,
        ON_REQUEST_LISTENER_NULL,
        On_SUBSCRIBE_LISTENER_NULL
    }

    public static APICallback.OnRequestListener getRequestListener(String url) {
        return urlToRequestListenerMap.get(url);
    }

    public static List<APICallback.OnSubscribeListener> getSubscribeListeners(String url) {
        return urlToSubscribeListenersMap.get(url);
    }

    public static void register(String url, APICallback.OnRequestListener apiListener)
            throws RequestUrlAlreadyRegisterException {
        // Uses containsKey, so a url registered with a null listener still counts as taken until
        // it is unregistered.
        if (urlToRequestListenerMap.containsKey(url)) {
            throw new RequestUrlAlreadyRegisterException("url " + url + " already register on request");
        }
        IPCUtils.urlToRequestListenerMap.put(url, apiListener);
    }

    public static void unregister(String url) {
        urlToRequestListenerMap.remove(url);
    }

    public static void unregisterAll() {
        // Clears only the request listeners; subscribers are cleared separately by
        // unsubscribeAll().
        urlToRequestListenerMap.clear();
    }

    public static void subscribe(String url, APICallback.OnSubscribeListener onSubscribeListener) {
        List<APICallback.OnSubscribeListener> subscribeListeners = urlToSubscribeListenersMap.get(url);
        // The first subscription for a url creates its list. Adding the same listener twice keeps
        // both entries, so it would be notified twice.
        if(subscribeListeners == null) {
            subscribeListeners = new ArrayList<>();
            urlToSubscribeListenersMap.put(url, subscribeListeners);
        }
        subscribeListeners.add(onSubscribeListener);
    }

    public static void unsubscribe(String url, APICallback.OnSubscribeListener onSubscribeListener){
        List<APICallback.OnSubscribeListener> subscribeListeners = urlToSubscribeListenersMap.get(url);
        if(subscribeListeners != null){
            // Removes one occurrence and leaves an empty list in the map;
            // isExistSubscribeWithUrl() prunes such lists.
            subscribeListeners.remove(onSubscribeListener);
        }
    }

    public static void unsubscribeAll(){
        urlToSubscribeListenersMap.clear();
    }

    public static boolean isExistSubscribeWithUrl(String url){
        List<APICallback.OnSubscribeListener> subscribeListeners = urlToSubscribeListenersMap.get(url);
        if(subscribeListeners == null){
            return false;
        }
        // Removes the empty list as a side effect, so getSubscribeListeners() then returns null
        // for that url.
        if(subscribeListeners.isEmpty()){
            urlToSubscribeListenersMap.remove(url);
            return false;
        }
        return true;
    }
}
