/*
 * Joins LifecycleDelegate and WebDelegate into a single type without adding members.
 */
package com.talvivex.contract;

import com.talvivex.lib.core.WebDelegate;

public interface CompositeDelegate extends LifecycleDelegate ,WebDelegate{

}
