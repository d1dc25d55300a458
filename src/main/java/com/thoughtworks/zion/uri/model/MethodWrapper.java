/*
 * Carries caller-side extras for a method-type URI request. It holds a map of object parameters,
 * which URIMethodRequest merges into the request data, and a callback that the request keeps so
 * the result can be delivered back.
 */
package com.thoughtworks.zion.uri.model;

import java.util.Map;

/**
 * model of Zion URI call method
 */
public class MethodWrapper {

    private Map<String, Object> objectParamMap;
    private MethodCallback methodCallback;

    public Map<String, Object> getObjectParamMap() {
        return objectParamMap;
    }

    public void setObjectParamMap(Map<String, Object> objectParamMap) {
        this.objectParamMap = objectParamMap;
    }

    public MethodCallback getMethodCallback() {
        return methodCallback;
    }

    public void setMethodCallback(MethodCallback methodCallback) {
        this.methodCallback = methodCallback;
    }

    public interface MethodCallback {
        void onMethodResult(Object result);
    }
}
