/*
 * Builds the debug log line for a pass-through message only when invoked, from a fixed prefix plus
 * the message's string form.
 */
package com.meldenix.gold.push;

import com.xiaomi.mipush.sdk.MiPushMessage;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PassThroughLog extends Lambda<String> implements Function0<String> {
	final MiPushMessage message;

	PassThroughLog(MiPushMessage message) {
		super(0);
		this.message = message;
	}

	@Override
	public String invoke() {
		return message();
	}

	public final String message() {
		return "onReceivePassThroughMessage: topic: " + this.message;
	}

}
