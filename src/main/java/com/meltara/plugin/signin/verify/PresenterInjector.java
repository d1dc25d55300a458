/*
 * Static helper the component calls to set an activity's presenter field.
 */
package com.meltara.plugin.signin.verify;

public final class PresenterInjector {
	public static void injectPresenter(VerifyActivity instance, VerifyPresenter presenter) {
		instance.presenter = presenter;
	}

}
