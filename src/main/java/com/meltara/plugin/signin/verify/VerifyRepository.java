/*
 * Adapts app-wide services for the verify presenter: identifiers come from the data fetcher, the
 * last account from sign-in preferences, and the login call from the login manager. Results pass
 * through unchanged, except that a null login stream or a null account throws.
 */
package com.meltara.plugin.signin.verify;

import kotlin.jvm.internal.Intrinsics;

import com.meltara.plugin.signin.storage.SignInPreferences;
import com.meltara.plugin.signin.model.SignInRequest;
import com.meltara.plugin.signin.model.SignInResponse;
import com.meltara.plugin.signin.login.LoginManager;
import com.meltara.plugin.signin.login.biometricAuth.BiometricAuthHelper;
import com.meldenix.gold.common.datafetch.DataFetcher;

public final class VerifyRepository {

	private final LoginManager loginManager;
	private final DataFetcher dataFetcher;
	private final SignInPreferences preferencesHelper;
	private final BiometricAuthHelper biometricAuthHelper;

	public VerifyRepository(
			LoginManager loginManager,
			DataFetcher dataFetcher,
			SignInPreferences preferencesHelper,
			BiometricAuthHelper biometricAuthHelper) {

		super();
		this.loginManager = loginManager;
		this.dataFetcher = dataFetcher;
		this.preferencesHelper = preferencesHelper;
		this.biometricAuthHelper = biometricAuthHelper;
	}

	public String getAccount() {
		// Returns the data fetcher's push id; the presenter sets it as the request's push id.
		return this.dataFetcher.getPushId();
	}

	public String getUserId() {
		// Returns the data fetcher's device id, which the presenter uses as the request's device
		// id.
		return this.dataFetcher.getDeviceId();
	}

	public io.reactivex.Flowable<SignInResponse> getLoginResponse(SignInRequest signInRequest) {
		Intrinsics.checkParameterIsNotNull(signInRequest, "signInRequest");
		// The returned Flowable is not subscribed here; the presenter chooses the observing thread
		// and subscribes.
		io.reactivex.Flowable<SignInResponse> response = this.loginManager.verifyPassword(signInRequest);
		Intrinsics.checkExpressionValueIsNotNull(response, "loginManager.verifyPassword(signInRequest)");
		return response;
	}

	public String getLastUserAccount() {
		String account = this.preferencesHelper.getLastInputAccount();
		Intrinsics.checkExpressionValueIsNotNull(account, "preferencesHelper.lastUserAccount");
		return account;
	}

}
