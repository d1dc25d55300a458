/*
 * Supplies the MainApi for the feedback history screen by passing Retrofit to MainApiFactory.
 */
package com.meldenix.gold.ui.profile.feedback.history;

import com.meldenix.gold.data.api.MainApi;
import com.meldenix.gold.data.api.MainApiFactory;

import retrofit2.Retrofit;

/**
 * 反馈记录Module
 *
 */
public class FeedbackHistoryModule {
    MainApi provideProfileService(Retrofit retrofit) {
        return MainApiFactory.create(retrofit);
    }

}
