package com.meldenix.gold.push;

import android.util.Log;

import com.xiaomi.a.a.a.a_2;

/**
 * Forwards SDK log lines to logcat at debug level under the package tag. It is installed only by
 * enableLogging.
 */
public final class MiPushLogger implements a_2 {
	@Override
	public void a(String content, Throwable t) {
		Log.d("com.meldenix.gold", content, t);
	}

	@Override
	public void a(String content) {
		Log.d("com.meldenix.gold", content);
	}

}
