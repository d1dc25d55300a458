/*
 * Error consumer for the push id upload in PushManager. It logs a fixed failure line, then hands
 * the throwable to ExceptionUtil, and one shared INSTANCE is passed to each upload.
 */
package com.meldenix.gold.push;

import com.meldenix.gold.common.util.ExceptionUtil;
import com.meldenix.gold.common.util.LogUtil;

import io.reactivex.functions.Consumer;

final class ErrorCallback<T> implements Consumer<Throwable> {
	public static final ErrorCallback INSTANCE = new ErrorCallback();

	@Override
	public void accept(Throwable throwable) {
		handleError(throwable);
	}

	public final void handleError(final Throwable error) {
		LogUtil.info("CMBPushManager call mipush api failed");
		ExceptionUtil.handleException(error);
	}
}
