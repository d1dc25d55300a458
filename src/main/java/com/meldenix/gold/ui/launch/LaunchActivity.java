/*
 * Entry screen of the app. onCreate injects the presenter and bails out when relaunched from the
 * launcher onto an existing task. It then shows the launch layout, attaches to the presenter, and
 * starts it unless the sign-in protocol screen is launched. Finally it asks the sign-in
 * MainActivity companion to start with the incoming intent. The presenter later calls showMain or
 * showWelcome, each of which opens its screen and finishes this one. A 4000/4000 result restarts
 * the presenter, and onDestroy detaches it.
 */
package com.meldenix.gold.ui.launch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

import com.meltara.plugin.signin.SignInApplication;
import com.meltara.plugin.signin.storage.SignInPreferences;
import com.meltara.plugin.signin.ui.main.MainActivity;
import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.R;
import com.meldenix.gold.ui.welcome.WelcomeActivity;

public final class LaunchActivity extends AppCompatActivity implements LaunchContract.View {
    /**
     * Set by LaunchActivityInjector during inject and read on every lifecycle path below.
     */
    public LaunchPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection runs first, so presenter is set even when the activity finishes early and
        // onDestroy runs.
        DaggerLaunchComponent.builder().appComponent(CMBGoldApplication.from((Context) this).getComponent()).build().inject(this);
        // Off the task root, a MAIN action with LAUNCHER category means the task already exists.
        // This copy finishes and returns before any layout or presenter work.
        if (!this.isTaskRoot()) {
            Intent mainIntent = this.getIntent();
            Intrinsics.checkExpressionValueIsNotNull(mainIntent, "mainIntent");
            String action = mainIntent.getAction();
            // Both conditions are required; any other intent landing here off the task root
            // continues normally.
            if (mainIntent.hasCategory("android.intent.category.LAUNCHER") && Intrinsics.areEqual((Object) action, (Object) "android.intent.action.MAIN")) {
                this.finish();
                return;
            }
        }

        this.setContentView(R.layout.launch_page);
        this.setTitle((CharSequence) this.getString(R.string.title_launch));
        LaunchPresenter presenter = this.presenter;
        // The throw helper does not return, so the code below runs only with a non-null presenter.
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        // Must come before start, because attachView records the start time that sets the
        // one-second minimum.
        presenter.attachView(this);
        MainActivity.Companion mainActivity = MainActivity.Companion;

        SignInApplication signInApplication = SignInApplication.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(signInApplication, "SignInApplication.get()");
        SignInPreferences signInPreferences = signInApplication.getAppComponent().getSignInPreferences();
        Intrinsics.checkExpressionValueIsNotNull(signInPreferences, "SignInApplication.get().\u2026onent.preferencesHelper()");

        // When launchProtocolIfNeeded returns true, the presenter is not started here;
        // onActivityResult can start it later.
        if (!mainActivity.launchProtocolIfNeeded(signInPreferences, (Context) this)) {
            presenter = this.presenter;
            if (presenter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("presenter");
            }

            if (presenter != null) {
                presenter.start();
            }
        }

        // Reached on every path past the early return, whether or not the presenter was started.
        MainActivity.Companion.startMainActivity((Context) this, this.getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The outer null check skips detaching when no presenter was injected. Any exception while
        // detaching is printed and swallowed so onDestroy completes.
        try {
            if (((LaunchActivity) this).presenter != null) {
                LaunchPresenter presenter = this.presenter;
                if (presenter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("presenter");
                }

                if (presenter != null) {
                    presenter.detachView();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void showMain() {
        // finish removes the launch page, so Back does not return to it.
        this.startActivity(new Intent((Context) this, com.meldenix.gold.ui.main.MainActivity.class));
        this.finish();
    }

    @Override
    public void showWelcome() {
        this.startActivity(new Intent((Context) this, WelcomeActivity.class));
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter is started only when both the request code and the result code equal 4000;
        // any other result is ignored.
        if (requestCode == 4000 && resultCode == 4000) {
            LaunchPresenter presenter = this.presenter;
            if (presenter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("presenter");
            }

            if (presenter != null) {
                presenter.start();
            }
        }

    }
}
