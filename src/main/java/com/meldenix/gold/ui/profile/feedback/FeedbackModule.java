/*
 * Supplies the MainApi for the feedback screen by passing the Retrofit instance to MainApiFactory.
 */
package com.meldenix.gold.ui.profile.feedback;

import com.meldenix.gold.data.api.MainApi;
import com.meldenix.gold.data.api.MainApiFactory;

import retrofit2.Retrofit;

/**
 * 反馈Module
 *
 */
public class FeedbackModule {
    MainApi provideProfileService(Retrofit retrofit) {
        return MainApiFactory.create(retrofit);
    }
}
