/*
 * Error consumer for parsing a clicked notification; it passes the throwable straight to
 * ExceptionUtil through one shared INSTANCE.
 */
package com.meldenix.gold.push;

import com.meldenix.gold.common.util.ExceptionUtil;

import io.reactivex.functions.Consumer;

final class ErrorLogHandler<T> implements Consumer<Throwable> {
	public static final ErrorLogHandler INSTANCE = new ErrorLogHandler();

	@Override
	public void accept(Throwable throwable) {
		logError(throwable);
	}

	public final void logError(final Throwable error) {
		ExceptionUtil.handleException(error);
	}
}
