/*
 * Builds the three Retrofit service interfaces used by the main screen; each method passes an
 * interface class to retrofit.create, so every call returns a new proxy tied to that Retrofit's
 * configuration.
 */
package com.meldenix.gold.ui.main;

import com.meldenix.gold.data.api.ProfileApi;
import com.meldenix.gold.data.api.CouponApi;
import com.meldenix.gold.data.api.ConfigApi;

import retrofit2.Retrofit;

public final class MainModule {

    public final ConfigApi provideSysConfigService(Retrofit retrofit) {
        return retrofit.create(ConfigApi.class);
    }

    public final CouponApi provideCouponApiService(Retrofit retrofit) {
        return retrofit.create(CouponApi.class);
    }

    public final ProfileApi provideAccountInfoService(Retrofit retrofit) {
        return retrofit.create(ProfileApi.class);
    }
}
