/*
 * Keeps push topic subscriptions in line with stored user settings and uploads the push id to the
 * backend. register() starts the SDK, re-applies the news and trade settings with force, and joins
 * the event bus, so preferencesHelper must be injected first. The receiver hands in the id through
 * setPushId; syncPushRegistration then stores it in AccountHelper and uploads it once per holder
 * while logged in. Login and reset events, and a changed trade setting, run that sync again.
 */
package com.meldenix.gold.push;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

import com.meldenix.gold.common.util.LogUtil;
import com.meldenix.gold.common.util.RxSchedulers;
import com.meldenix.gold.data.EventBusHelper;
import com.meldenix.gold.data.ResetEvent;
import com.meldenix.gold.data.LoginEvent;
import com.meldenix.gold.data.local.AppPreferences;
import com.meldenix.gold.data.model.MiPushModel;
import com.meldenix.gold.data.api.MessageApi;
import com.meldenix.gold.ipc.AccountHelper;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Retrofit;

public final class PushManager {
	///////////////////////////////////////////////////////////////////////////
	// Init services needed
	///////////////////////////////////////////////////////////////////////////
	public AppPreferences preferencesHelper;
	public Retrofit retrofit;

	public final Retrofit getRetrofit() {
		return this.retrofit;
	}

	public final void register() {
		MiPushClient.registerPush(this.context,
				"YOUR_MI_PUSH_APP_ID",
				"YOUR_MI_PUSH_APP_KEY");
		// force=true re-applies the stored values on each start, because the value compared is the
		// same one written back.
		this.restoreNewsSetting();
		this.restoreTradeSetting();
		EventBusHelper.INSTANCE.register(this);
		// build type check inlined at compile time
		if ("release".equals("debug")) {
			this.enableLogging();
		}

	}

	private final void enableLogging() {
		Logger.setLogger(this.context, (LoggerInterface)this.miPushLogger);
	}

	private final void restoreNewsSetting() {
		AppPreferences preferences = this.preferencesHelper;
		Boolean opened = preferences.getProfileSettingPush();
		this.setNewsPush(opened.booleanValue(), true);
	}

	private final void restoreTradeSetting() {
		this.setTradePush(this.isTradePushEnabled(), true);
	}

	/**
	 * Runs on the main thread and only retries the upload, so it does nothing until setPushId has
	 * stored a holder.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onReceivePlugInit(ResetEvent event) {
		LogUtil.info("CMBPushManager onReceivePlugInit");
		this.syncPushRegistration();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onReceiveLogin(LoginEvent event) {
		this.syncPushRegistration();
	}

	public final boolean isNewsPushEnabled() {
		AppPreferences preferences = this.preferencesHelper;
		return preferences.getProfileSettingPush();
	}

	/**
	 * Default-argument entry: when bit 2 of mask is set the caller left out force, which then
	 * becomes false.
	 */
	public static void setNewsPush$default(PushManager pushManager, boolean newsEnabled, boolean force, int mask, Object marker) {
		if((mask & 2) != 0) {
			force = false;
		}

		pushManager.setNewsPush(newsEnabled, force);
	}

	public final void setNewsPush(boolean newsEnabled, boolean force) {
		AppPreferences preferences = this.preferencesHelper;
		Boolean current = preferences.getProfileSettingPush();
		// areEqual is null-safe, so a null stored value counts as a change. Example: stored true,
		// newsEnabled true, force false skips everything; the same call with force true writes
		// true again and re-subscribes.
		if(!Intrinsics.areEqual(current, Boolean.valueOf(newsEnabled)) || force) {
			preferences.setProfileSettingPush(Boolean.valueOf(newsEnabled));
			// activity and system topics are always subscribed, news follows the setting
			MiPushClient.subscribe(this.context, "activity", null);
			MiPushClient.subscribe(this.context, "system", null);
			if(newsEnabled) {
				MiPushClient.subscribe(this.context, "news", null);
			} else {
				MiPushClient.unsubscribe(this.context, "news", null);
			}

		}
	}


	public final boolean isTradePushEnabled() {
		AppPreferences preferences = this.preferencesHelper;
		return preferences.getProfileSettingReminder();
	}


	public static void setTradePush$default(PushManager pushManager, boolean tradeEnabled, boolean force, int mask, Object marker) {
		if((mask & 2) != 0) {
			force = false;
		}

		pushManager.setTradePush(tradeEnabled, force);
	}

	public final void setTradePush(boolean tradeEnabled, boolean force) {
		AppPreferences preferences = this.preferencesHelper;
		Boolean current = preferences.getProfileSettingReminder();
		// Same change test as setNewsPush; the trade flag is only persisted and then reruns the
		// upload sync, touching no topic.
		if(!Intrinsics.areEqual(current, Boolean.valueOf(tradeEnabled)) || force) {
			preferences.setProfileSettingReminder(Boolean.valueOf(tradeEnabled));
			this.syncPushRegistration();
		}
	}

	public final boolean isNotificationEnabled() {
		NotificationManagerCompat compat = NotificationManagerCompat.from(this.context);
		return compat.areNotificationsEnabled();
	}

	/**
	 * Only context is set here; preferencesHelper and retrofit arrive afterwards through
	 * PushManagerInjector, and MessageApi is built on first use.
	 */
	public PushManager(Context context) {
		this.context = context;
		this.msgService = LazyKt.lazy(new MessageApiInit());
		this.miPushLogger = (LoggerInterface)(new MiPushLogger());
	}


	/**
	 * Null until setPushId runs; pairs the current id with its upload flag.
	 */
	private PushManager.PushIdHolder pushIdHolder;

	public static final PushManager.Companion Companion = new PushManager.Companion();

	private LoggerInterface miPushLogger;

	public final void setPushId(String pushId) {
		// A new holder starts with uploaded false, so even an unchanged id is uploaded once more.
		this.pushIdHolder = new PushManager.PushIdHolder(pushId);
		this.syncPushRegistration();
	}

	public final void syncPushRegistration() {
		PushManager.PushIdHolder holder = this.pushIdHolder;
		if(holder == null) {
			return;
		}

		// The id is stored locally on every sync, even when no upload follows.
		AccountHelper.setPushId(holder.getPushId());
		String deviceId = AccountHelper.getDeviceId();
		if (deviceId == null) {
			deviceId = "";
		}
		LogUtil.info("CMBPushManager call mipush deviceId==" + deviceId);
		// SubscribeCallback sets the flag only on a successful reply; a failure or error leaves it
		// false, so the next sync tries again.
		if(!holder.getUploaded().get() && AccountHelper.isLoggedIn()) {
			this.getMessageApi().registerPushId(new MiPushModel(holder.getPushId(), deviceId))
					.compose(RxSchedulers.applyFlowableSchedulers())
					.subscribe(new SubscribeCallback(holder), ErrorCallback.INSTANCE);
		}

	}

	/**
	 * Lazy holder for MessageApi; its initializer reads retrofit, which must be injected before
	 * the first upload.
	 */
	private final Lazy msgService;

	private final MessageApi getMessageApi() {
		Lazy lazy = this.msgService;
		return (MessageApi)lazy.getValue();
	}

	private final Context context;

	private final class MessageApiInit extends Lambda<MessageApi> implements Function0<MessageApi> {
		MessageApiInit() {
			super(0);
		}

		@Override
		public MessageApi invoke() {
			return createMessageApi();
		}

		public final MessageApi createMessageApi() {
			return MessageApi.FACTORY.create(PushManager.this.getRetrofit());
		}
	}

	/**
	 * The AtomicBoolean flag is shared between syncPushRegistration, which reads it, and
	 * SubscribeCallback, which sets it.
	 */
	static final class PushIdHolder {
		private final String pushId;
		private final AtomicBoolean uploaded;

		public PushIdHolder(String miPushId) {
			this.pushId = miPushId;
			this.uploaded = new AtomicBoolean(false);
		}

		public final String getPushId() {
			return this.pushId;
		}

		public final AtomicBoolean getUploaded() {
			return this.uploaded;
		}
	}

	public static final class Companion {
		private Companion() {
		}

	}
}
