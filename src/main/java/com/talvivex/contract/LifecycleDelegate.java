/*
 * Extends CoreDelegate with no members of its own, giving lifecycle delegates their own type.
 */
package com.talvivex.contract;

import com.talvivex.lib.core.CoreDelegate;

public interface LifecycleDelegate extends CoreDelegate {

}
