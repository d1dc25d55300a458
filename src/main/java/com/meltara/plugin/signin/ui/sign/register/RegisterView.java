/*
 * Callbacks a registration screen implements so its caller can report success, errors, loading
 * state and loaded data, and clear or reset the form.
 */
package com.meltara.plugin.signin.ui.sign.register;

import com.meltara.plugin.signin.model.SignInResponse;
import com.meldenix.gold.common.ui.base.BaseView;

/**
 * 注册认证界面
 */
public interface RegisterView extends BaseView {
    void onRegisterSuccess(SignInResponse response);
    void showErrorMessage(String message);
    void showLoading();
    void hideLoading();
    void onDataLoaded(SignInResponse response);
    void clearInput();
    void resetForm();
}
