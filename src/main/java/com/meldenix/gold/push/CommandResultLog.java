/*
 * Builds the debug log line for a push command result only when invoked, by appending the command
 * message's string form to a fixed prefix.
 */
package com.meldenix.gold.push;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CommandResultLog extends Lambda<String> implements Function0<String> {
	final MiPushCommandMessage commandMessage;

	CommandResultLog(MiPushCommandMessage commandMessage) {
		super(0);
		this.commandMessage = commandMessage;
	}

	@Override
	public String invoke() {
		return message();
	}

	public final String message() {
		return "onCommandResult: topic: " + this.commandMessage;
	}

}
