/*
 * Supplies Retrofit service interfaces for the home feature: each method asks the given Retrofit
 * instance to build an implementation of one API interface, and the Provide*ApiFactory classes
 * call these and reject null results.
 */
package com.meldenix.gold.ui.home;

import com.meldenix.gold.data.api.ConfigApi;
import com.meldenix.gold.data.api.HomeApi;
import com.meldenix.gold.data.api.ProfileApi;
import com.meldenix.gold.data.api.UpdateApi;

public class HomeModule {
    HomeApi provideHomeApi(retrofit2.Retrofit serviceLocator) {
        return serviceLocator.create(HomeApi.class);
    }

    UpdateApi provideUpdateApi(retrofit2.Retrofit serviceLocator) {
        return serviceLocator.create(UpdateApi.class);
    }

    ProfileApi provideProfileApi(retrofit2.Retrofit serviceLocator) {
        return serviceLocator.create(ProfileApi.class);
    }

    ConfigApi provideConfigApi(retrofit2.Retrofit serviceLocator) {
        return serviceLocator.create(ConfigApi.class);
    }
}
