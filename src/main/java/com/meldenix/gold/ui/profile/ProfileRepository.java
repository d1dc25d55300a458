/*
 * loadAccount unwraps each ApiResponse into its AccountInfo and records the margin-account flag in
 * DataFetcher before subscribers see the value.
 */
package com.meldenix.gold.ui.profile;

import com.meldenix.gold.common.datafetch.DataFetcher;
import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.data.api.ProfileApi;
import com.meldenix.gold.data.model.AccountInfo;
import com.meldenix.gold.ipc.AccountHelper;

import io.reactivex.Flowable;

/**
 * Loads the signed-in user's profile. The session store learns from each reply whether the user
 * has a margin account.
 */
public class ProfileRepository {

    private final ProfileApi profileApi;

    /**
     * Set after construction by ProfileRepositoryInjector; it must be set before loadAccount
     * emits, or doOnNext throws.
     */
    DataFetcher dataFetcher;

    public ProfileRepository(ProfileApi profileApi) {
        this.profileApi = profileApi;
    }

    public Flowable<AccountInfo> loadAccount() {
        // The device id is read when loadAccount is called, not when the Flowable is subscribed.
        return profileApi.getProfile(AccountHelper.getDeviceId())
                .map(ApiResponse::getData)
                .doOnNext(accountInfo -> dataFetcher.setIsOpenAccount(accountInfo.isHasMarginAccount()));
    }
}
