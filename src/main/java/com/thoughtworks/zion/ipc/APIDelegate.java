package com.thoughtworks.zion.ipc;

import android.os.Bundle;

/**
 * @description:  delegate request data to the implement
 */
public interface APIDelegate {
    /**
     * Takes a request bundle keyed by the IPCUtils keys and returns the reply bundle.
     */
    Bundle delegate(Bundle bundle);
}
