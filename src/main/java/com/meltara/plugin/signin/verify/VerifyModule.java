package com.meltara.plugin.signin.verify;

import kotlin.jvm.internal.Intrinsics;

/**
 * Supplies the fragment as the presenter's view. The view must not be null.
 */
public final class VerifyModule {
	private final VerifyContract.View2 view;

	public VerifyModule(VerifyContract.View2 view) {
		Intrinsics.checkParameterIsNotNull(view, "view");
		this.view = view;
	}

	public final VerifyContract.View2 provideView() {
		return this.view;
	}
}
