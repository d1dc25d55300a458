/*
 * Holds the plain factory methods behind the settings providers: a MainApi from Retrofit, a new
 * UserSession, the sign-in preferences from the sign-in application's component, and a
 * BiometricAuthHelper built from a Context and those preferences.
 */
package com.meldenix.gold.ui.profile.setting;

import android.content.Context;

import com.meltara.plugin.signin.SignInApplication;
import com.meltara.plugin.signin.login.biometricAuth.BiometricAuthHelper;
import com.meltara.plugin.signin.storage.SignInPreferences;
import com.meldenix.gold.core.UserSession;
import com.meldenix.gold.data.api.MainApi;
import com.meldenix.gold.data.api.MainApiFactory;

import retrofit2.Retrofit;

public class SettingModule {
    MainApi provideProfileService(Retrofit retrofit) {
        return MainApiFactory.create(retrofit);
    }

    UserSession provideUtils() {
        return new UserSession();
    }

    SignInPreferences providePreferencesHelper() {
        // Gets the preferences through the static SignInApplication.getInstance lookup instead of
        // from an injected argument.
        return SignInApplication.getInstance().getAppComponent().getSignInPreferences();
    }

    BiometricAuthHelper provideBiometricAuth(Context context, SignInPreferences helper) {
        return new BiometricAuthHelper(context, helper);
    }
}
