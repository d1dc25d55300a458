/*
 * Provider methods for the profile screens: two Retrofit API interfaces, built from the given
 * Retrofit, and a SignInPreferences built on the given Context.
 */
package com.meldenix.gold.ui.profile;

import android.content.Context;

import com.meltara.plugin.signin.storage.SignInPreferences;
import com.meldenix.gold.data.api.MainApi;
import com.meldenix.gold.data.api.ProfileApi;

import retrofit2.Retrofit;

/**
 * Supplies the profile screens' APIs and the sign-in preferences. Each call makes a new object.
 */
public class ProfileModule {

    ProfileApi provideProfileApi(Retrofit retrofit) {
        return retrofit.create(ProfileApi.class);
    }

    MainApi provideProfileService(Retrofit retrofit) {
        return retrofit.create(MainApi.class);
    }

    SignInPreferences provideSignInPreferences(Context context) {
        return new SignInPreferences(context);
    }
}
