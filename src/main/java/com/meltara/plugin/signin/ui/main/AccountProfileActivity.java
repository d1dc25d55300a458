/*
 * Hosts a LoginPresenter that is filled in by MainComponent injection. The screen attaches to the
 * presenter while it is created and detaches when it is destroyed. When the presenter reports a
 * successful login, the Activity simply finishes.
 */
package com.meltara.plugin.signin.ui.main;

import android.os.Bundle;

import com.google.gson.Gson;
import com.meltara.plugin.signin.SignInApplication;
import com.meltara.plugin.signin.ui.base.BaseActivity;

/**
 * Account screen of the sign-in plug-in. Its LoginPresenter reports back through
 * LoginContract.LoginView; on that result the screen closes.
 */
public class AccountProfileActivity extends BaseActivity implements LoginContract.LoginView {
    LoginPresenter presenter;

    Gson httpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inject(this) is what sets presenter, so attachView must come after it; before injection
        // the field is null.
        MainComponent.builder()
                .appComponent(SignInApplication.getInstance().getAppComponent())
                .build().inject(this);
        presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into a destroyed Activity.
        presenter.detachView();
    }

    @Override
    public void onLoginSuccess() {
        finish();
    }
}
