/*
 * Verify screen UI: it wires a password field to an on-screen keyboard, hides the error styling on
 * every edit, and on the sign-in button passes the field's encrypted text and typed length to the
 * presenter. The presenter, set through setPresenter, is started in onActivityCreated and stopped
 * in onDestroy, and it calls back into the VerifyView methods to show progress, show errors or
 * finish the host activity. Views are resolved through a cache tied to the current view hierarchy
 * and cleared in onDestroyView. Lifecycle callbacks also report to an analytics helper.
 */
package com.meltara.plugin.signin.verify;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.meltara.plugin.signin.R;
import com.meltara.plugin.signin.ui.main.CompatCmbKeyboard;
import com.meltara.plugin.signin.ui.main.CompatCmbPwdEditText;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

public final class VerifyFragment extends Fragment implements VerifyContract.VerifyView {

	public static final Companion Companion = new Companion(null);

	/**
	 * Must be set before onActivityCreated; getPresenter throws an uninitialized-property
	 * exception while it is null.
	 */
	public VerifyContract.Presenter presenter;

	private HashMap viewCache;

	@Override
	public void setPresenter(VerifyContract.Presenter presenter) {
		Intrinsics.checkParameterIsNotNull(presenter, "<set-?>");
		this.presenter = presenter;
	}

	public VerifyContract.Presenter getPresenter() {
		VerifyContract.Presenter currentPresenter = this.presenter;
		if (currentPresenter == null) {
			Intrinsics.throwUninitializedPropertyAccessException("presenter");
		}

		return currentPresenter;
	}

	@Override
	public boolean isActive() {
		// Reports whether the fragment is attached; the presenter checks this before updating the
		// UI from asynchronous results.
		return this.isAdded();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intrinsics.checkParameterIsNotNull(inflater, "inflater");
		// Inflated with attachToRoot false because the fragment manager adds the returned view to
		// the container itself.
		return inflater.inflate(R.layout.fragment_veriry, container, false);
	}

	@Override
	@SensorsDataInstrumented
	public void onViewCreated(View view, Bundle savedInstanceState) {
		SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
		Intrinsics.checkParameterIsNotNull(view, "view");
		super.onViewCreated(view, savedInstanceState);
		((CompatCmbKeyboard) this.findCachedView(R.id.keyboard_layout)).setCationText(this.getString(R.string.cmb_keyboard_title));
		CompatCmbPwdEditText signInPassword = (CompatCmbPwdEditText) this.findCachedView(R.id.sign_in_password);
		// Binding lets the on-screen keyboard feed this field; the same cached keyboard view gets
		// its caption just above.
		signInPassword.bindKeyboardView((CompatCmbKeyboard) this.findCachedView(R.id.keyboard_layout));
		signInPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Any edit clears the red divider and hides the error, so a failed attempt's
				// message goes away as soon as the user types.
				VerifyFragment.this.hideError();
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});

		boolean showIcon = true;
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			// Missing arguments or a missing key both leave the icon shown; only an explicit false
			// hides it, with GONE freeing its space.
			showIcon = bundle.getBoolean("is_visibility_icon", true);
		}
		ImageView passwordIcon = (ImageView) this.findCachedView(R.id.iv_password);
		Intrinsics.checkExpressionValueIsNotNull(passwordIcon, "iv_password");
		passwordIcon.setVisibility(showIcon ? View.VISIBLE : View.GONE);
		((TextView) this.findCachedView(R.id.sign_in_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public final void onClick(View it) {
				SensorsDataAutoTrackHelper.trackViewOnClick(it);
				VerifyContract.Presenter currentPresenter = VerifyFragment.this.getPresenter();
				CompatCmbPwdEditText passwordText = (CompatCmbPwdEditText) VerifyFragment.this.findCachedView(R.id.sign_in_password);
				Intrinsics.checkExpressionValueIsNotNull(passwordText, "sign_in_password");
				// The encrypted text goes to the presenter as the password, while the length comes
				// from the field's plain text, which validation then checks.
				String encryptedText = passwordText.getEnctyptText();
				Intrinsics.checkExpressionValueIsNotNull(encryptedText, "sign_in_password.enctyptText");
				CompatCmbPwdEditText lengthText = (CompatCmbPwdEditText) VerifyFragment.this.findCachedView(R.id.sign_in_password);
				Intrinsics.checkExpressionValueIsNotNull(lengthText, "sign_in_password");
				int passwordLength = lengthText.getText().toString().length();
				currentPresenter.verifyPassword(encryptedText, passwordLength);
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Starting here relies on the presenter having been injected during the host activity's
		// onCreate.
		this.getPresenter().start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stopping clears the presenter's pending subscriptions so no login result reaches this
		// fragment after it is destroyed.
		this.getPresenter().stop();
	}

	@Override
	public void showErrorRes(int messageRes) {
		showPasswordError();
		TextView errorText = (TextView) this.findCachedView(R.id.password_error_message);
		Intrinsics.checkExpressionValueIsNotNull(errorText, "password_error_message");
		Context context = this.getContext();
		if (context == null) {
			// Throws when the fragment has no context, so this must only run while attached.
			Intrinsics.throwNpe();
		}

		errorText.setText(context.getString(messageRes));
	}

	@Override
	public void showErrorMessage(String message) {
		Intrinsics.checkParameterIsNotNull(message, "message");
		showPasswordError();
		TextView errorText = (TextView) this.findCachedView(R.id.password_error_message);
		Intrinsics.checkExpressionValueIsNotNull(errorText, "password_error_message");
		errorText.setText(message);
	}

	@Override
	public void finishWithResult() {
		FragmentActivity activity = this.getActivity();
		if (activity != null) {
			// Result code -1 is set before finishing so the activity that started this screen
			// receives it.
			activity.setResult(-1);
			activity.finish();
		}

	}

	@Override
	public void showProgress() {
		RelativeLayout progressBar = (RelativeLayout) this.findCachedView(R.id.login_process_bar);
		Intrinsics.checkExpressionValueIsNotNull(progressBar, "login_process_bar");
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideProgress() {
		RelativeLayout progressBar = (RelativeLayout) this.findCachedView(R.id.login_process_bar);
		Intrinsics.checkExpressionValueIsNotNull(progressBar, "login_process_bar");
		// INVISIBLE rather than GONE keeps the progress layout's space reserved.
		progressBar.setVisibility(View.INVISIBLE);
	}


	private final void showPasswordError() {
		View divider = this.findCachedView(R.id.password_divider);
		Context context = getActivity();
		if (context == null) {
			Intrinsics.throwNpe();
		}

		// A red divider plus a visible message mark the error; hideError reverses both with a grey
		// divider.
		divider.setBackgroundColor(ContextCompat.getColor(context, R.color.cmb_red));
		TextView errorText = (TextView) this.findCachedView(R.id.password_error_message);
		Intrinsics.checkExpressionValueIsNotNull(errorText, "password_error_message");
		errorText.setVisibility(View.VISIBLE);
	}

	private final void hideError() {
		View divider = this.findCachedView(R.id.password_divider);
		Context context = getActivity();
		if (context == null) {
			Intrinsics.throwNpe();
		}

		divider.setBackgroundColor(ContextCompat.getColor(context, R.color.cmb_light_grey));
		TextView errorText = (TextView) this.findCachedView(R.id.password_error_message);
		Intrinsics.checkExpressionValueIsNotNull(errorText, "password_error_message");
		// INVISIBLE keeps the message's space, so the layout does not shift when errors appear or
		// clear.
		errorText.setVisibility(View.INVISIBLE);
	}

	// Looks a view up by id in the fragment's view once and keeps it; null while there is no view.
	public View findCachedView(int viewId) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}

		View view = (View) this.viewCache.get(Integer.valueOf(viewId));
		if (view == null) {
			View rootView = this.getView();
			// Without a view hierarchy nothing is cached, so a later call after the view exists
			// performs a real lookup.
			if (rootView == null) {
				view = null;
			} else {
				view = rootView.findViewById(viewId);
				this.viewCache.put(Integer.valueOf(viewId), view);
			}
		}

		return view;
	}

	public void clearViewCache() {
		if (this.viewCache != null) {
			this.viewCache.clear();
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so lookups after the view is recreated do not return views from the destroyed
		// hierarchy.
		this.clearViewCache();
	}

	@Override
	@SensorsDataInstrumented
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
	}

	@Override
	@SensorsDataInstrumented
	public void onResume() {
		super.onResume();
		SensorsDataAutoTrackHelper.trackFragmentResume(this);
	}

	@Override
	@SensorsDataInstrumented
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		/**
		 * Creates the fragment with no arguments, so the password icon stays visible.
		 */
		public final VerifyFragment newInstance() {
			return new VerifyFragment();
		}
	}
}
