/*
 * Routes command Bundles to handlers: addApi stores each CommandApi under its getCmd() key, and
 * handlerInput reads the "cmd" entry of an input Bundle, runs the matching handler and returns its
 * Bundle, or else an empty Bundle.
 */
package com.meldenix.gold.common.api;

import android.os.Bundle;

import java.util.HashMap;

public abstract class ApiDispatcher {
    private final HashMap<String, CommandApi> apis = new HashMap<>();

    public final void addApi(CommandApi api) {
        // put has already replaced the earlier handler for the same cmd when the duplicate is
        // reported, so the newer handler stays registered.
        if(apis.put(api.getCmd(), api)!=null) {
            throw new IllegalArgumentException(("already has cmd " + api.getCmd()));

        }
    }
    public final Bundle handlerInput(Bundle input) {
        Bundle output;
        if (input == null) {
            output = new Bundle();
        } else {
            Object cmd = input.get("cmd");
            Object result;
            if (cmd != null) {
                CommandApi api = apis.get(cmd);
                if (api != null) {
                    result = api.handle(input);
                    // A null handler result is treated like an unknown cmd, so callers never
                    // receive null.
                    if (result != null) {
                        return (Bundle)result;
                    }
                }

                result = new Bundle();
            } else {
                result = new Bundle();
            }

            output = (Bundle)result;
        }
        return output;

    }
}
