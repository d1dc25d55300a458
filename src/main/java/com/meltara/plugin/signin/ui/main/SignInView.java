/*
 * Callbacks SignInPresenter uses to show progress, validation and server errors, first-time-login
 * prompts and successful sign-in results.
 */
package com.meltara.plugin.signin.ui.main;

import com.meltara.plugin.signin.model.SignInRequest;
import com.meltara.plugin.signin.model.SignInResponse;
import com.meldenix.gold.common.datafetch.model.ErrorResponse;
import com.meldenix.gold.common.ui.base.BaseView;

public interface SignInView extends BaseView {

    void showLoading();
    void hideLoading();
    void onRequestFinished();

    /**
     * Receives the original request so the view can continue the first-login flow with it.
     */
    void showFirstTimeLogin(ErrorResponse message, SignInRequest requestModel);
    void showAccountError(String message);
    void showError(String message);
    void showLoginSuccess(SignInResponse response);
}
