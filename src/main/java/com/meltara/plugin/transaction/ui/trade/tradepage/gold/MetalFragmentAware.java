/*
 * Callback type for objects that are handed a MetalFragment through bindFragment.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.gold;

public interface MetalFragmentAware {
    void bindFragment(MetalFragment metalFragment);
}
