/*
 * Shows a loading dialog that the user cannot cancel while it refreshes whether the signed-in user
 * has a margin account. onCreate injects the MainApi and session through ProfileComponentImpl and
 * then starts requestAccountState. On success the session's open-account flag is updated and the
 * caller's RefreshCallback runs; on any reply the dialog then dismisses itself. showDialog is the
 * entry point and needs both a FragmentManager and a callback. The subscription is disposed in
 * onDestroy, so a reply after destruction reaches no handler.
 */
package com.meldenix.gold.ui.profile;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.R;
import com.meldenix.gold.common.datafetch.DataFetcher;
import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.common.util.LogUtil;
import com.meldenix.gold.common.util.RxSchedulers;
import com.meldenix.gold.core.LoadingDialog;
import com.meldenix.gold.data.api.MainApi;
import com.meldenix.gold.data.model.AccountState;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RefreshAccountStateFragment extends DialogFragment {

    public interface RefreshCallback {

        void onRefreshed();
    }

    /**
     * Filled in onCreate before the request starts; requestAccountState reads both fields.
     */
    MainApi accountService;

    DataFetcher userSession;

    /**
     * A plain field set by setCallback; notifyCallback tolerates null.
     */
    RefreshCallback callback;
    /**
     * Held so that onDestroy can cancel the request.
     */
    io.reactivex.disposables.Disposable disposable;

    public void setCallback(RefreshCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come before requestAccountState, which reads userSession and
        // accountService. Each fragment builds its own component.
        ProfileComponentImpl.builder()
                .setAppComponent(CMBGoldApplication.from(getContext()).getComponent())
                .build()
                .injectRefreshAccountStateFragment(this);
        // The back key and outside taps cannot close the dialog; only safeDismiss closes it.
        setCancelable(false);
        disposable = requestAccountState()
                .compose(RxSchedulers.applyFlowableSchedulers())
                .subscribe((io.reactivex.functions.Consumer<Boolean>) success -> {
                    // false means the reply had no flag or the session changed, so the dialog
                    // closes without a callback or an error toast.
                    if (success) {
                        notifyCallback();
                    }
                    safeDismiss();
                }, (io.reactivex.functions.Consumer<Throwable>) error -> {
                    // Request failures, including null response data, show a toast only if the
                    // dialog is still visible.
                    showErrorToast();
                    safeDismiss();
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return LoadingDialog.Companion.create(getContext(), false);
    }

    private void notifyCallback() {
        // Skipped once the dialog is no longer visible, for example when the reply comes after the
        // screen was left.
        // The dialog has no content view, so Fragment.isVisible() would always be false; its
        // window is what the user sees.
        if (isDialogShowing() && callback != null) {
            callback.onRefreshed();
        }
    }

    private boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    private void showErrorToast() {
        if (isDialogShowing()) {
            Toast.makeText(getContext(), R.string.msg_error_get_account_state, Toast.LENGTH_SHORT).show();
        }
    }

    private void safeDismiss() {
        try {
            // dismissAllowingStateLoss avoids the exception that dismiss throws after the state
            // has been saved. Anything else thrown is logged and not rethrown.
            dismissAllowingStateLoss();
        } catch (Exception e) {
            LogUtil.errorDetail("RefreshAccountStateFragment", "safeDismiss failed");
        }
    }

    private io.reactivex.Flowable<Boolean> requestAccountState() {
        // Read once, when onCreate builds the request, so a sign-in change while the request is in
        // flight can be detected.
        String preToken = userSession.getToken();
        return accountService.getAccountStatus()
                .map((io.reactivex.functions.Function<ApiResponse<AccountState>, AccountState>) ApiResponse::getData)
                .map(response -> {
                    // A missing flag counts as no answer: returning false leaves the stored flag
                    // untouched.
                    if (response.getHasMarginAccount() == null) {
                        LogUtil.warnDetail("RefreshAccountStateFragment", "getAccountState getHasMarginAccount is null!");
                        return false;
                    }
                    // TextUtils.equals treats two nulls as equal. Example: token A before and A
                    // after stores the flag and returns true. Token A before and B after returns
                    // false, and the flag is not written.
                    if (TextUtils.equals(preToken, userSession.getToken())) {
                        userSession.setIsOpenAccount(response.getHasMarginAccount());
                        return true;
                    } else {
                        LogUtil.warnDetail("RefreshAccountStateFragment", "getAccountState preToken not equals cur token!");
                        return false;
                    }
                });
    }

    /**
     * Returns silently if either argument is null. A failure inside show is logged, and the
     * fragment is then not shown.
     */
    public static void showDialog(FragmentManager fm, RefreshCallback callback) {
        if (fm == null || callback == null) {
            return;
        }

        RefreshAccountStateFragment fragment = new RefreshAccountStateFragment();
        fragment.setCallback(callback);
        try {
            fragment.show(fm, "RefreshAccountStateFragment");
        } catch (Exception e) {
            LogUtil.errorDetail("RefreshAccountStateFragment", "show failed");
        }
    }

    /**
     * Auto Tracked by Sensors Analytics SDK
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    /**
     * Auto Tracked by Sensors Analytics SDK
     */
    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    /**
     * Auto Tracked by Sensors Analytics SDK
     */
    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Auto Tracked by Sensors Analytics SDK
     */
    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
