/*
 * Builds a view-type request whose Context is the caller's activity when one is given. Otherwise
 * it requests a plugin context for the package, passing the caller's window manager. Unlike
 * activity requests, there is no host-package branch.
 */
package com.thoughtworks.zion.uri.request;

import android.content.Context;

import com.thoughtworks.zion.Zion;
import com.thoughtworks.zion.exception.PluginContextNotFoundException;
import com.thoughtworks.zion.uri.model.ViewWrapper;

import timber.log.Timber;

/**
 * URI request with view type
 */
public class URIViewRequest extends URIRequest {

    private Context context;

    URIViewRequest(Builder builder, ViewWrapper viewWrapper) {
        super(builder);
        this.context = viewWrapper.getActivity();
        if (context == null && viewWrapper.getWindowManager() == null) {
            Timber.d("Context did not include windowManager in shared view.");
        }

        if (context == null) {
            try {
                context = Zion.getPluginContext(getPackageName(), viewWrapper.getWindowManager());
            } catch (PluginContextNotFoundException e) {
                Timber.e(e);
            }
        }
    }

    public Context getContext() {
        return context;
    }
}
