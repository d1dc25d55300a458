/*
 * Base for one named command: the subclass passes its cmd to the constructor, ApiDispatcher uses
 * that cmd as the lookup key, and handle turns an input Bundle into a result Bundle, with
 * putResult adding string entries.
 */
package com.meldenix.gold.common.api;

import android.os.Bundle;

public abstract class CommandApi {
    private final String cmd;

    public final String getCmd() {
        return this.cmd;
    }

    // Default-argument form of putResult: bit 4 of mask means a fresh Bundle is used
    public static Bundle putResult(CommandApi api, String key, String value, Bundle bundle, int mask, Object marker){
        // Only a null marker is accepted.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: putResult");
        } else {
            if ((mask & 4) != 0) {
                bundle = new Bundle();
            }
            return api.putResult(key, value, bundle);
        }
    }

    public final Bundle putResult(String key, String value, Bundle bundle) {
        bundle.putString(key, value);
        return bundle;
    }

    public CommandApi(String cmd) {
        super();
        this.cmd = cmd;
    }
    public abstract Bundle handle(Bundle input);
}
