package com.meldenix.gold.ui.main;

import com.meldenix.gold.data.api.AccountInfoService;
import com.meldenix.gold.data.api.CouponApiService;
import com.meldenix.gold.data.api.SysConfigService;

import retrofit2.Retrofit;

/**
 * Supplies the Retrofit API interfaces for the main screen. Each call asks the given Retrofit for
 * a new proxy of that interface.
 */
public final class MainModule {

    public final SysConfigService provideSysConfigService(Retrofit retrofit) {
        return retrofit.create(SysConfigService.class);
    }

    public final CouponApiService provideCouponApiService(Retrofit retrofit) {
        return retrofit.create(CouponApiService.class);
    }

    public final AccountInfoService provideAccountInfoService(Retrofit retrofit) {
        return retrofit.create(AccountInfoService.class);
    }
}
