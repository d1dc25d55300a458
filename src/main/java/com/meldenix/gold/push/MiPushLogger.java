/*
 * Sends the push SDK's own log output, with or without a throwable, to the Android debug log under
 * the package name tag.
 */
package com.meldenix.gold.push;

import android.util.Log;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public final class MiPushLogger implements LoggerInterface {
	@Override
	public void log(String content, Throwable t) {
		Log.d("com.meldenix.gold", content, t);
	}

	@Override
	public void log(String content) {
		Log.d("com.meldenix.gold", content);
	}

}
