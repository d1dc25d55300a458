package com.meltara.plugin.signin.ui.main;

import com.meldenix.gold.common.ui.mvp.BasePresenter;
import com.meldenix.gold.common.ui.mvp.BaseView;

/**
 * 登录 契约:MVP
 */
public interface LoginContract {

    interface LoginView extends BaseView {

        /**
         * LoginPresenter calls this for each result of a login.
         */
        void onLoginSuccess();
    }

    public static abstract class BaseLoginPresenter extends BasePresenter<LoginView> {
    }
}
