/*
 * Mutable holder for how an activity target of a Zion URI is started: the caller activity, a flag
 * value, a transition array and an optional request code.
 */
package com.thoughtworks.zion.uri.model;

import android.app.Activity;

/**
 * The model of Zion URI with activity type
 */
public class ActivityWrapper {

    private Activity activity;
    /**
     * 0 when never set.
     */
    private int flag;
    /**
     * Stored by reference: the setter keeps the array as given, so later changes to that array
     * show through the getter.
     */
    private int[] transition;
    /**
     * Integer rather than int, so that null can mean no request code was set, as opposed to the
     * code 0.
     */
    private Integer requestCode;

    /**
     * The caller activity; null makes URIActivityRequest fall back to the host or plugin context.
     */
    public Activity getActivity() {
        return activity;
    }

    public int getFlag() {
        return flag;
    }

    public int[] getTransition() {
        return transition;
    }

    public Integer getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(Integer requestCode) {
        this.requestCode = requestCode;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setTransition(int[] transition) {
        this.transition = transition;
    }
}
