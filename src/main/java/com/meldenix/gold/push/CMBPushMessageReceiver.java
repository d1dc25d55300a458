package com.meldenix.gold.push;

import android.content.Context;

import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.common.util.LogUtil;
import com.meldenix.gold.common.util.RxSchedulers;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * <h1>CMBPushMessageReceiver</h1>
 * The Push Message Receiver - {@link PushMessageReceiver}
 *
 * <p>Monitors various types of push message delivery status,
 * including register status, notification arrival and click, pass through message etc.
 * The register result is handed to {@link PushManager}, a clicked notification
 * opens the message list.
 */
public final class CMBPushMessageReceiver extends PushMessageReceiver {
	///////////////////////////////////////////////////////////////////////////
	// Register Result Related status/tmp data 
	///////////////////////////////////////////////////////////////////////////
	private String regId;
	private String alias;
	private String topic;
	private String startTime;
	private String endTime;


	/**
	 * Each log wrapper only builds its text if log() invokes it. In this build log() never does,
	 * so message payloads are not stringified.
	 */
	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		log(new PassThroughLog(message));
	}

	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
		log(new MessageClickedLog(message));
		// With a null context the click is ignored entirely. A null message or a null payload is
		// parsed as "" instead.
		if (context != null) {
			String data = message != null ? message.getContent() : null;
			CMBGoldApplication.from(context).getComponent().getMessageHelper()
					.parseMessage(data == null ? "" : data)
					.compose(RxSchedulers.applyFlowableSchedulers())
					.subscribe(new MessageClickHandler(context), ErrorLogHandler.INSTANCE);
		}
	}

	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		log(new MessageArrivedLog(message));
		// Hands on the application context rather than the receiver's. A null context arrives as
		// null, and handlerReceiveMessage then drops the message.
		CMBPushMessageReceiver.this.handlerReceiveMessage(
				context != null ? context.getApplicationContext() : null, message);
	}

	@Override
	public void onCommandResult(final Context context, final MiPushCommandMessage commandMessage) {
		log(new CommandResultLog(commandMessage));

		String command = commandMessage.getCommand();
		List<String> arguments = commandMessage.getCommandArguments();
		// A missing or short argument list gives null instead of throwing. Only accept-time reads
		// the second argument.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
		if ("register".equals(command)) {
			// The stored field changes only when getResultCode() returns 0. Otherwise the log below prints the
			// value kept from an earlier call.
			if (commandMessage.getResultCode() == 0L)
				this.regId = cmdArg1;
			// The anonymous suppliers read the fields when invoked, so they show the value after
			// the update above.
			log(new Function0<String>() {
				@Override
				public String invoke() {
					return "onCommandResult: command: " + command + " regId: " + regId;
				}
			});
		} else if ("set-alias".equals(command)) {
			if (commandMessage.getResultCode() == 0L) {
				this.alias = cmdArg1;
			}
			log(new Function0<String>() {
				@Override
				public String invoke() {
					return "onCommandResult: command: " + command + " alias: " + alias;
				}
			});
		} else if ("unset-alias".equals(command)) {
			if (commandMessage.getResultCode() == 0L) {
				this.alias = cmdArg1;
			}

			log(new Function0<String>() {
				@Override
				public String invoke() {
					return "onCommandResult: command: " + command + " alias: " + alias;
				}
			});
		} else if ("subscribe-topic".equals(command)) {
			if (commandMessage.getResultCode() == 0L) {
				this.topic = cmdArg1;
			}
			log(new Function0<String>() {
				@Override
				public String invoke() {
					return "onCommandResult: command: " + command + " topic: " + topic;
				}
			});
		} else if ("unsubscibe-topic".equals(command)) {
			if (commandMessage.getResultCode() == 0L) {
				this.topic = cmdArg1;
			}
			log(new Function0<String>() {
				@Override
				public String invoke() {
					return "onCommandResult: command: " + command + " topic: " + topic;
				}
			});
		} else if ("accept-time".equals(command)) {
			// Either bound can be null when fewer than two arguments came back.
			if (commandMessage.getResultCode() == 0L) {
				this.startTime = cmdArg1;
				this.endTime = cmdArg2;
			}
			log(new Function0<String>() {
				@Override
				public String invoke() {
					return "onCommandResult: command: " + command + " startTime: "
							+ startTime + " endTime: " + endTime;
				}
			});
		}
	}

	@Override
	public void onReceiveRegisterResult(final Context context, MiPushCommandMessage message) {
		// This callback does not run CommandResultLog first. Its register branch also forwards the
		// id to PushManager.
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
		if ("register".equals(command)) {
			if (message.getResultCode() == 0L) {
				this.regId = cmdArg1;
			}
			log(new Function0<String>() {
				@Override
				public String invoke() {
					return "onReceiveRegisterResult: command: " + command + " regId: " + regId;
				}
			});

			// Set this regId to preference/sync record
			PushManager pushManager = CMBGoldApplication.from(context).getComponent().getPushManager();
			// This runs even when getResultCode() is nonzero. It then passes the regId kept from before, or ""
			// if none was ever stored. A new holder is created each time, so the upload is
			// attempted again.
			pushManager.setPushId(this.regId != null ? this.regId : "");
		}
	}

	private void handlerReceiveMessage(Context context, MiPushMessage message) {
		// Both a context and a message are required. A null payload is handled as "".
		if (context != null && message != null) {
			CMBGoldApplication.from(context).getComponent().getMessageHelper()
					.handleReceiveMsg(message.getContent() != null ? message.getContent() : "");
		}
	}

	/**
	 * Takes a supplier so the text is built only when logging is on. The build-type comparison is
	 * constant and false here.
	 */
	private void log(Function0<String> message) {
		// build type check inlined at compile time
		if ("release".equals("debug")) {
			LogUtil.error(message.invoke());
		}
	}
}
