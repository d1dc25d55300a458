/*
 * Loads the profile for this device and reports it to the attached view. loadAccountState requests
 * the profile by device ID and unwraps the payload with AccountDataFunction on an IO thread. It
 * delivers the AccountInfo or the error on the Android main thread.
 */
package com.meldenix.gold.ui.profile;

import com.meldenix.gold.common.util.ExceptionUtil;
import com.meldenix.gold.data.api.ProfileApi;
import com.meldenix.gold.data.model.AccountInfo;
import com.meldenix.gold.ipc.AccountHelper;

public final class ProfilePresenter extends ProfileContract.ProfileContractPresenter {

    /**
     * Set by ProfilePresenterInjector, and must be non-null before loadAccountState runs.
     */
    public ProfileApi accountService;

    public void loadAccountState() {
        // If the reply's data is null, RxJava's map turns it into a NullPointerException. That
        // exception reaches the error consumer, which shows the error.
        accountService.getProfile(AccountHelper.getDeviceId())
                .map((io.reactivex.functions.Function) AccountDataFunction.INSTANCE)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((io.reactivex.functions.Consumer) new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) {
                        handleAccount((AccountInfo) o);
                    }

                    public final void handleAccount(AccountInfo it) {
                        // The view may have detached before the reply arrives; the result is then
                        // dropped.
                        ProfileContract.ProfileContractView view = ProfilePresenter.this.getView();
                        if (view != null) {
                            view.showAccount(it);
                        }
                    }}, (io.reactivex.functions.Consumer) new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) {
                        handleError((Throwable) o);
                    }

                    public final void handleError(Throwable t) {
                        ProfileContract.ProfileContractView view = ProfilePresenter.this.getView();
                        if (view != null) {
                            view.showError();
                        }
                        // The exception is passed on even when no view is attached.
                        ExceptionUtil.handleException(t);
                    }});
    }
}
