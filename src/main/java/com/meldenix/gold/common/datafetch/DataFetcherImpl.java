/*
 * Implements DataFetcher by keeping each user value in a content provider rather than in memory:
 * every getter and setter goes through ContentResolver.call on the URI from DataProviderUri, using
 * a method-style key such as "getToken" or "setToken" as the call method. Setters send the value
 * as the string argument, and getters read "key_value" from the reply when its "key_result" flag
 * is true. Booleans travel as the strings "true" or "false", with "" standing for null. Failures
 * are only logged, so string getters fall back to "" and setters give no signal.
 */
package com.meldenix.gold.common.datafetch;

import android.content.Context;
import android.os.Bundle;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.meldenix.gold.common.util.LogUtil;

public final class DataFetcherImpl implements DataFetcher {
	public static final Companion companion = new Companion((DefaultConstructorMarker) null);
	private final Context context;

	@Override
	public String getUserId() {
		String result = this.getValue("getUserId");
		return result != null ? result : "";
	}

	@Override
	public void setUserId(String value) {
		this.setValue("setUserId", value);
	}

	@Override
	public String getToken() {
		String result = this.getValue("getToken");
		return result != null ? result : "";
	}

	@Override
	public void setToken(String value) {
		this.setValue("setToken", value);
	}

	@Override
	public boolean isLoggedIn() {
		String token = this.getValue("getToken");
		byte empty;
		// Logged in means a non-empty token; a failed provider call counts as logged out, because
		// getValue then returns null.
		if (token != null && token.length() != 0) {
			empty = 0;
		} else {
			empty = 1;
		}

		return empty == 0;
	}

	@Override
	public void setPushId(String value) {
		this.setValue("setPushId", value);
	}

	@Override
	public String getPushId() {
		String result = this.getValue("getPushId");
		return result != null ? result : "";
	}

	@Override
	public String getDeviceId() {
		String result = this.getValue("getDeviceId");
		return result != null ? result : "";
	}

	@Override
	public void setIsOpenAccount(Boolean value) {
		String text;
		// A null value is stored as "", which getIsOpenAccount reads back as null.
		if (value != null) {
			text = String.valueOf(value.booleanValue());
			if (text != null) {
				this.setValue("setIsOpenAccount", text);
				return;
			}
		}

		text = "";
		this.setValue("setIsOpenAccount", text);
	}

	@Override
	public Boolean getIsOpenAccount() {
		String text = this.getValue("getIsOpenAccount");
		byte empty;
		if (text != null && text.length() != 0) {
			empty = 0;
		} else {
			empty = 1;
		}

		// An absent or empty value yields null rather than false; otherwise parseBoolean gives
		// true only for "true" in any letter case, so "yes" becomes false.
		Boolean result = empty != 0 ? (Boolean) null : Boolean.valueOf(Boolean.parseBoolean(text != null ? text : ""));
		return result;
	}

	@Override
	public void setRegisterUrl(String value) {
		this.setValue("setRegisterUrl", value);
	}

	@Override
	public String getRegisterUrl() {
		String result = this.getValue("getRegisterUrl");
		return result != null ? result : "";
	}

	@Override
	public void setLastUserAccount(String value) {
		this.setValue("setLastUserAccount", value);
	}

	@Override
	public String getLastUserAccount() {
		String result = this.getValue("getLastUserAccount");
		return result != null ? result : "";
	}

	@Override
	public String getMobile() {
		// The sign-in flow stores the account the user signed in with, the mobile number, as the
		// last user account; no separate mobile key exists.
		return this.getLastUserAccount();
	}

	@Override
	public void setYWTAccount(Boolean value) {
		String text;
		if (value != null) {
			text = String.valueOf(value.booleanValue());
			if (text != null) {
				this.setValue("setYWTAccount", text);
				return;
			}
		}

		text = "";
		this.setValue("setYWTAccount", text);
	}

	@Override
	public boolean isYWTAccount() {
		String text = this.getValue("getYWTAccount");
		byte empty;
		if (text != null && text.length() != 0) {
			empty = 0;
		} else {
			empty = 1;
		}

		boolean result;
		// Unlike getIsOpenAccount this returns a primitive, so an unset value reads as false.
		if (empty != 0) {
			result = false;
		} else {
			if (text == null) {
				text = "";
			}

			result = Boolean.parseBoolean(text);
		}

		return result;
	}

	@Override
	public void setEUid(String value) {
		this.setValue("setEUid", value);
	}

	@Override
	public String getEUid() {
		String result = this.getValue("getEUid");
		return result != null ? result : "";
	}

	private final void setValue(String key, String value) {
		Bundle bundle = null;

		try {
			// The value travels as the call's string argument with no extras Bundle; an exception
			// from the provider is caught here, so the caller never sees it.
			bundle = this.context.getContentResolver().call(DataProviderUri.instance.getUri(), key, value, (Bundle) null);
		} catch (Exception e) {
			LogUtil.error("IDataFetcherImpl setValue catch exception:" + e.getMessage());
			e.printStackTrace();
		}

		// A reply without key_result set to true counts as failure, including the null reply left
		// after an exception; it is logged and not reported back.
		if (bundle == null || !bundle.getBoolean("key_result", false)) {
			LogUtil.error(("IDataFetcherImpl setValue failed! key:" + key));
		}

	}

	private final String getValue(String key) {
		String result = null;
		Bundle bundle = null;

		try {
			bundle = this.context.getContentResolver().call(DataProviderUri.instance.getUri(), key, (String) null, (Bundle) null);
		} catch (Exception e) {
			LogUtil.error("IDataFetcherImpl getValue catch exception:" + e.getMessage());
			e.printStackTrace();
		}

		// Null is returned when the call failed, when key_result is not true, or when the reply
		// has no key_value string; callers turn that into "" or null.
		if (bundle != null && bundle.getBoolean("key_result", false)) {
			result = bundle.getString("key_value");
		} else {
			LogUtil.error(("IDataFetcherImpl getValue failed! key:" + key));
		}

		return result;
	}

	public DataFetcherImpl(Context context) {
		super();
		this.context = context;
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker constructorMarker) {
			this();
		}
	}
}
