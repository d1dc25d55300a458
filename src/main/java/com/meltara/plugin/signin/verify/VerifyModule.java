/*
 * Carries the view into VerifyComponent, which passes it to each presenter it builds; a null view
 * is rejected at construction.
 */
package com.meltara.plugin.signin.verify;

import kotlin.jvm.internal.Intrinsics;

public final class VerifyModule {
	private final VerifyContract.VerifyView view;

	public VerifyModule(VerifyContract.VerifyView view) {
		Intrinsics.checkParameterIsNotNull(view, "view");
		this.view = view;
	}

	public final VerifyContract.VerifyView provideView() {
		return this.view;
	}
}
