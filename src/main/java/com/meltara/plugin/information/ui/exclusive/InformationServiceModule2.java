package com.meltara.plugin.information.ui.exclusive;

import com.meltara.plugin.information.data.remote.InformationService;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Retrofit;

public final class InformationServiceModule2 {
    /**
     * Builds the Retrofit proxy for InformationService from the given Retrofit instance. The
     * argument must be non-null.
     */
    public final InformationService provideInformationService(Retrofit retrofit) {
        Intrinsics.checkParameterIsNotNull(retrofit, "retrofit");
        Object service = retrofit.create((Class) InformationService.class);
        return (InformationService) service;
    }
}
