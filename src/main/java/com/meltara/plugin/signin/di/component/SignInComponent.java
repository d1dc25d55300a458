/*
 * Exposes the objects the sign-in plug-in shares for the whole application: the context, the HTTP
 * stack, JSON, stored preferences, device data and the login and biometric helpers. Screens fetch
 * them through these getters, as ProtocolAlertDialogActivity and FetchCouponsService do for
 * SignInPreferences, while NetworkModule and SignInModule construct several of them.
 */
package com.meltara.plugin.signin.di.component;

import android.content.Context;

import com.google.gson.Gson;
import com.meltara.plugin.signin.SignInHelper;
import com.meltara.plugin.signin.login.LoginManager;
import com.meltara.plugin.signin.login.biometricAuth.BiometricAuthHelper;
import com.meltara.plugin.signin.storage.SignInPreferences;
import com.meldenix.gold.common.datafetch.DataFetcher;

import retrofit2.Retrofit;

/**
 * The sign-in plug-in's application-wide object graph.
 */
public interface SignInComponent {

    Context getContext();

    Retrofit getRetrofit();

    Gson getGson();

    SignInPreferences getSignInPreferences();

    DataFetcher getDataFetcher();

    LoginManager getLoginManager();

    BiometricAuthHelper getBiometricAuthHelper();

    SignInHelper getSignInHelper();
}
