package com.meldenix.gold.ui.profile.feedback.history;

import com.meldenix.gold.data.api.MainApi;
import com.meldenix.gold.data.api.MainApiFactory;

import e.n;

/**
 * 反馈记录Module
 *
 */
public class FeedbackHistoryModule {
    /**
     * Not annotated; the factory calls it and throws on a null result.
     */
    MainApi provideProfileService(n retrofit) {
        return MainApiFactory.create(retrofit);
    }

}
