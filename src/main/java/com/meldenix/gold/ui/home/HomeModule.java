package com.meldenix.gold.ui.home;

import com.meldenix.gold.data.api.ConfigApi;
import com.meldenix.gold.data.api.HomeApi;
import com.meldenix.gold.data.api.ProfileApi;
import com.meldenix.gold.data.api.UpdateApi;

/**
 * Every provider asks the given serviceLocator for an API interface by its class. The module keeps
 * no instance itself.
 */
public class HomeModule {
    HomeApi provideHomeApi(e.n serviceLocator) {
        return serviceLocator.a(HomeApi.class);
    }

    UpdateApi provideUpdateApi(e.n serviceLocator) {
        return serviceLocator.a(UpdateApi.class);
    }

    ProfileApi provideProfileApi(e.n serviceLocator) {
        return serviceLocator.a(ProfileApi.class);
    }

    ConfigApi provideConfigApi(e.n serviceLocator) {
        return serviceLocator.a(ConfigApi.class);
    }
}
