/*
 * Turns a method-type URI into the class and method to call, the argument map and the callback
 * that receives the result. The resource value resolved by the builder is split at its last dot.
 * The caller's object parameters are then merged over the query data, and the calling thread is
 * recorded.
 */
package com.thoughtworks.zion.uri.request;

import com.thoughtworks.zion.host.utils.threadpool.ZionExecutors;
import com.thoughtworks.zion.uri.model.MethodWrapper;
import com.thoughtworks.zion.uri.model.MethodWrapper.MethodCallback;

import java.util.Map;

/**
 * URI request with method type
 */
public class URIMethodRequest extends URIRequest {

    private String className;
    private String methodName;
    private MethodCallback methodCallback;
    private boolean isMainThread;

    URIMethodRequest(Builder builder, MethodWrapper methodWrapper) {
        super(builder);
        extractClassAndMethodName(getResourceValue());
        mergeDataWithObjectParams(methodWrapper.getObjectParamMap());
        this.methodCallback = methodWrapper.getMethodCallback();
        // Records whether create ran on the main thread, not the thread that later reads the
        // request.
        isMainThread = ZionExecutors.getInstance().isMainThread();
    }

    /**
     * The method belong class's name
     *
     * @return method belong class's name
     */
    public String getClassName() {
        return className;
    }

    /**
     * Method name
     *
     * @return name of method
     */
    public String getMethodName() {
        return methodName;
    }

    public boolean isMainThread() {
        return isMainThread;
    }

    public MethodCallback getMethodCallback() {
        return methodCallback;
    }

    private void extractClassAndMethodName(String value) {
        // The value must contain a dot; for com.x.Foo.bar the class is com.x.Foo and the method is
        // bar.
        int lastIndexOfDot = value.lastIndexOf(".");
        className = value.substring(0, lastIndexOfDot);
        methodName = value.substring(lastIndexOfDot + 1, value.length());
    }

    private void mergeDataWithObjectParams(Map<String, Object> objectParamMap) {
        if (objectParamMap != null) {
            if (getData() != null) {
                // Object parameters overwrite query entries with the same key, and the parser's
                // map is changed in place.
                getData().putAll(objectParamMap);
            } else {
                setData(objectParamMap);
            }
        }
    }
}
