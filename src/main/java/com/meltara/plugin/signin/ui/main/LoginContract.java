/*
 * Pairs a LoginView, told through onLoginSuccess when login finishes, with an abstract presenter
 * base bound to that view type.
 */
package com.meltara.plugin.signin.ui.main;

import com.meldenix.gold.common.ui.base.BasePresenter;
import com.meldenix.gold.common.ui.base.BaseView;

/**
 * 登录 契约:MVP
 */
public interface LoginContract {

    interface LoginView extends BaseView {

        void onLoginSuccess();
    }

    public static abstract class BaseLoginPresenter extends BasePresenter<LoginView> {
    }
}
