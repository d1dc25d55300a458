/*
 * Declares a single call that turns one Bundle into another.
 */
package com.thoughtworks.zion.host.ipc;

import android.os.Bundle;

public interface APIDelegate {

    Bundle delegate(Bundle bundle);

}
