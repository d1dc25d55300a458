/*
 * Answers the cmd_host_version_name command with a fixed version string under key_app_version,
 * whatever the input Bundle holds.
 */
package com.meldenix.gold.ipc;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.meldenix.gold.common.api.CommandApi;

final class HostVersionNameApi extends CommandApi {
    public HostVersionNameApi() {
        super("cmd_host_version_name");
    }

    @Override
    public Bundle handle(@NonNull Bundle input) {
        return CommandApi.putResult(this, "key_app_version", "2.5.1", null, 4, null);
    }
}
