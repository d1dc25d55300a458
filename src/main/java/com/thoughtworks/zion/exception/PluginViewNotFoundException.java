/*
 * Checked exception with a message and a cause, logging the cause via Timber when created.
 */
package com.thoughtworks.zion.exception;

import timber.log.Timber;

public class PluginViewNotFoundException extends Exception {

	public PluginViewNotFoundException(String msg, Throwable e) {
		super(msg, e);
		Timber.e(e);
	}
}
