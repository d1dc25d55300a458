package com.meltara.plugin.transaction.ui.trade.tradepage.information;

/**
 * Used to inject presenter into {@link InformationFragment}
 */
public final class PresenterInjector {
	/**
	 * Writes the public field directly. Called from the component's inject.
	 */
	public static void setPresenter(InformationFragment fragment, InformationPresenter presenter) {
		fragment.presenter = presenter;
	}
}
