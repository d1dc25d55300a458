/*
 * Declares the pattern-lock sign-in contract: a Presenter bound to View through BasePresenter,
 * plus two view interfaces with mostly shared callbacks for retries, messages, login results,
 * pattern reset and the biometric dialog.
 */
package com.meltara.plugin.signin.ui.biology;

import com.meltara.plugin.signin.model.SignInRequest;
import com.meltara.plugin.signin.model.SignInResponse;
import com.meldenix.gold.common.datafetch.model.ErrorResponse;
import com.meldenix.gold.common.ui.base.BasePresenter;
import com.meldenix.gold.common.ui.base.BaseView;

public interface PatternLockContract {

    /**
     * Adds nothing to BasePresenter; it only fixes the view type to View.
     */
    abstract class Presenter extends BasePresenter<View> {
    }

    interface View extends BaseView {
        void showPatternError();

        void showRetryCount(int count);

        void onLoginSuccess(SignInResponse signInResponse);

        /**
         * The failed request is passed along with the error response, so the view has both at
         * hand.
         */
        void onLoginError(ErrorResponse errorResponse, SignInRequest signInRequest);

        void showMessage(String message);

        void resetPattern();

        void showBiometricDialog();
    }

    /**
     * The password sign-in screen. isActive shows the progress indicator and resetPattern hides
     * it; showRetryCount shows the string resource it is given.
     */
    interface PasswordSignInView extends BaseView {
        void isActive();

        void resetPattern();

        void showRetryCount(int count);

        void showMessage(String message);

        void onLoginSuccess(SignInResponse signInResponse);

        void showBiometricDialog();

        void onLoginError(ErrorResponse errorResponse, SignInRequest signInRequest);
    }
}
