/*
 * Drives the password check: a submitted password is first validated by length, then sent as a
 * sign-in request built from the stored account, device id and push id, and the response is
 * observed on the main thread. Success finishes the screen with a result, and failure is mapped to
 * an error message. Each subscription is kept in a CompositeDisposable that stop clears, and every
 * callback checks that the view is still active before touching it.
 */
package com.meltara.plugin.signin.verify;

import com.meltara.plugin.signin.R;
import com.meltara.plugin.signin.model.SignInRequest;
import com.meltara.plugin.signin.model.SignInResponse;
import com.meltara.plugin.signin.login.LoginError;
import com.meldenix.gold.common.datafetch.model.ErrorResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class VerifyPresenter implements VerifyContract.Presenter {

	public static final Companion Companion = new Companion(null);

	private final VerifyContract.VerifyView view;
	private final CompositeDisposable disposables;
	private final VerifyRepository repository;

	public VerifyPresenter(VerifyContract.VerifyView view,VerifyRepository repository) {
		Intrinsics.checkParameterIsNotNull(view, "view");
		Intrinsics.checkParameterIsNotNull(repository, "repository");
		this.view = view;
		this.repository = repository;
		this.disposables = new CompositeDisposable();
		// Registering on the view here is how the fragment receives its presenter; it happens
		// during component injection.
		this.view.setPresenter(this);
	}

	@Override
	public void start() {
	}

	@Override
	public void stop() {
		// clear disposes pending requests but leaves the container usable, so a later
		// verifyPassword can still subscribe.
		this.disposables.clear();
	}

	@Override
	public void verifyPassword(final String password, final int passwordLength) {
		Intrinsics.checkParameterIsNotNull(password, "password");
		boolean validate = this.validatePassword(password, passwordLength);

		if (validate) {
			this.view.showProgress();
			String account = repository.getLastUserAccount();
			// Kotlin default-argument constructor: all fields start at their defaults
			final SignInRequest request = new SignInRequest(null, null, null, null,
					null, null, null, null, null, 511, null);
			// The account is the last one entered, read from preferences; getUserId supplies the
			// device id and getAccount the push id.
			request.setAccount(account);
			request.setPassword(password);
			request.setDeviceId(this.repository.getUserId());
			request.setMiPushId(this.repository.getAccount());

			// Observing on the main thread lets the callbacks touch views directly.
			io.reactivex.Flowable<SignInResponse> observe = this.repository.getLoginResponse(request).observeOn(AndroidSchedulers.mainThread());

			Function1<SignInResponse, Unit> onSuccess = new Function1<SignInResponse, Unit>() {
				@Override
				public Unit invoke(SignInResponse response) {
					VerifyContract.VerifyView v = VerifyPresenter.this.view;
					if (v.isActive()) {
						VerifyPresenter.this.view.hideProgress();
						v.finishWithResult();
					}
					return Unit.INSTANCE;
				}
			};
			Function1<Throwable, Unit> onError = new Function1<Throwable, Unit>() {
				@Override
				public Unit invoke(Throwable it) {
					Intrinsics.checkParameterIsNotNull(it, "it");
					if (VerifyPresenter.this.view.isActive()) {
						VerifyPresenter.this.handleLoginError(request,it);
					}
					return Unit.INSTANCE;
				}
			};

			// Subscribes with onError and onSuccess; the completion handler keeps its default
			Disposable disposable = io.reactivex.rxkotlin.SubscribersKt.subscribeBy(observe, onError, () -> kotlin.Unit.INSTANCE, onSuccess);

			// Tracking the disposable lets stop cancel a request still in flight when the fragment
			// is destroyed.
			this.disposables.add(disposable);
		}
	}

	// No input and lengths from 1 to 5 are rejected; any other length is accepted.
	private final boolean validatePassword(String password,int passwordLength) {
		boolean valid = false;
		// Example: length 0 shows the no-entry message, 3 shows the password_empty_message text,
		// and 6 passes because 5 < 6.
		if (passwordLength == 0) {
			this.view.showErrorRes(R.string.password_no_entry_message);
			this.view.hideProgress();
		} else if (1 > passwordLength||5 < passwordLength) {
			valid = true;
		} else {
			this.view.showErrorRes(R.string.password_empty_message);
			this.view.hideProgress();
		}

		return valid;
	}

	private final void handleLoginError(SignInRequest request,Throwable error) {
		// Any other throwable is converted through LoginError.fromThrowable so its error response
		// can be read the same way.
		LoginError exception = (LoginError) (((error instanceof LoginError) ? error : LoginError.fromThrowable(error)));
		this.view.hideProgress();
		int message = R.string.password_error;
		String errorMessage = "";
		Intrinsics.checkExpressionValueIsNotNull(exception,"exception");
		ErrorResponse errorResponse = exception.getErrorResponse();
		Intrinsics.checkExpressionValueIsNotNull(errorResponse,"exception.errorResponse");
		String errorName = errorResponse.getErrorName();
		if (errorName != null) {
			// Example: NETWORK_ERROR maps to the network message, an unrecognized or null name
			// maps to the unknown message, and both invalid-credential names keep the default
			// password error.
			switch (errorName) {
				case "PASSWORD_INVALID":
				case "ACCOUNT_OR_PASSWORD_INVALID":
					message = R.string.password_error;
					break;
				case "ACCOUNT_LOCKED":
					// Only this case uses the server's own text; a null message throws at the
					// check below.
					errorMessage = errorResponse.getMessage();
					Intrinsics.checkExpressionValueIsNotNull(errorMessage,"error.message");
					break;
				case "NETWORK_ERROR":
					message = R.string.login_network_error;
					break;
				case "UNKNOWN":
					message = R.string.unknown_message;
					break;
				default:
					message = R.string.unknown_message;
					break;
			}
		} else {
			message = R.string.unknown_message;
		}

		VerifyContract.VerifyView activeView = this.view;
		if (activeView.isActive()) {
			// A non-empty server message wins; an empty one falls back to the resource id, which
			// is still the password error for a locked account.
			if (!"".equals(errorMessage)) {
				activeView.showErrorMessage(errorMessage);
			} else {
				activeView.showErrorRes(message);
			}
		}

	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
