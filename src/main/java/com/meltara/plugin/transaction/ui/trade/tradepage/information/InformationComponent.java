/*
 * Injection entry point that fills an InformationFragment's dependencies.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.information;

public interface InformationComponent {

    void inject(InformationFragment fragment);
}
