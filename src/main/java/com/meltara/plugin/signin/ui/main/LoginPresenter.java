/*
 * Runs loginManager.logoutFromServer with the injected LoginApi and tells the attached LoginView
 * on success; both fields must be set, through LoginPresenterInjector, before login is called.
 */
package com.meltara.plugin.signin.ui.main;

import com.meltara.plugin.signin.api.LoginApi;
import com.meltara.plugin.signin.login.LoginManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public final class LoginPresenter extends LoginContract.BaseLoginPresenter {

    public LoginApi signInService;

    public LoginManager loginManager;

    public void login() {
        LoginManager manager = this.loginManager;

        // Intrinsics.throwUninitializedPropertyAccessException throws, so a missing field stops
        // login here with an error naming that field.
        if (manager == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("loginManager");
        }

        LoginApi loginApi = this.signInService;

        if (loginApi == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("signInService");
        }

        // The result is observed on the Android main thread so the view callback runs on the UI
        // thread; errors go to the shared LoginErrorConsumer.
        manager.logoutFromServer(loginApi).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer() {
                    @Override
                    public void accept(Object object) {
                        Boolean success = (Boolean) object;

                        handleSuccess(success);

                    }

                    public final void handleSuccess(Boolean success) {
                        // The Boolean is not read, so every emitted value, false included, leads
                        // to onLoginSuccess; with no view attached nothing happens.
                        LoginContract.LoginView view = getView();
                        if (view != null) {
                            view.onLoginSuccess();
                        }
                    }
                },
                LoginErrorConsumer.INSTANCE);
    }

    public LoginPresenter() {

    }

}
