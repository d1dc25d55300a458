/*
 * Builds an activity-type request from the parsed URI plus the caller's ActivityWrapper. It copies
 * the wrapper's flag, transition and request code, and resolves a Context to launch from. The
 * request code comes from the URI fragment; Builder.create writes it into the wrapper just before
 * calling this constructor.
 */
package com.thoughtworks.zion.uri.request;

import android.content.Context;

import com.thoughtworks.zion.Zion;
import com.thoughtworks.zion.exception.ActivityParameterNotFoundException;
import com.thoughtworks.zion.exception.PluginContextNotFoundException;
import com.thoughtworks.zion.host.InnerZion;
import com.thoughtworks.zion.uri.model.ActivityWrapper;

import timber.log.Timber;

/**
 * URI request with activity type
 */
public class URIActivityRequest extends URIRequest {

    private Context context;
    private int flag;
    private int[] transition;
    private Integer requestCode;

    /**
     * Reads the package name, so it is built only by Builder.create, after it is assigned.
     */
    URIActivityRequest(Builder builder, ActivityWrapper activityWrapper) throws ActivityParameterNotFoundException {
        super(builder);
        this.requestCode = activityWrapper.getRequestCode();
        // A request code is only accepted together with a caller activity. For example, a URI
        // ending in #7 with no activity fails with ActivityParameterNotFoundException, which
        // create rethrows as URIRequestException.
        if (requestCode != null && activityWrapper.getActivity() == null) {
            throw new ActivityParameterNotFoundException("url contain request code: " + requestCode +
                    ", but have not incoming activityWrapper parameter");
        }
        this.flag = activityWrapper.getFlag();
        this.transition = activityWrapper.getTransition();
        this.context = activityWrapper.getActivity();

        // Without a caller activity, fall back to the host or plugin context
        if (context == null) {
            if (getPackageName().equals(InnerZion.getInstance().getHostPackageName())) {
                context = InnerZion.getInstance().getHostContext();
            } else {
                try {
                    context = Zion.getPluginContext(getPackageName());
                } catch (PluginContextNotFoundException e) {
                    Timber.e(e);
                }
            }
        }
    }

    public Context getContext() {
        return context;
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
}
