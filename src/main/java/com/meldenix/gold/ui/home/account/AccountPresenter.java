package com.meldenix.gold.ui.home.account;

import android.text.TextUtils;

import c.a.c.h;

import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.common.ui.mvp.MvpView;
import com.meldenix.gold.common.util.RxSchedulers;
import com.meldenix.gold.data.api.ProfileApi;
import com.meldenix.gold.data.model.AccountInfo;
import com.meldenix.gold.ipc.AccountHelper;

import e.m;

public class AccountPresenter {

    private ProfileApi repository;

    public AccountPresenter(ProfileApi repository) {
        this.repository = repository;
    }

    /**
     * Reports to the callback either at once, when no user name is stored, or later through the
     * two consumers.
     */
    void loadAccount(final MvpView<AccountInfo> callback) {
        if (TextUtils.isEmpty(AccountHelper.getUserName())) {
            // Without a user name the request is reported as an HTTP 401 failure
            m fail = m.a(401, new h(null, null));
            callback.onError(new e.h(fail));
        } else {
            // Each ApiResponse is mapped to its getData value, so the success consumer receives
            // the payload rather than the wrapper.
            repository.getProfile(AccountHelper.getPhoneNumber())
                    .b(io.reactivex.h.a_2.b())
                    .b((io.reactivex.d.f_2<ApiResponse<AccountInfo>, Object>) ApiResponse::getData)
                    .a(RxSchedulers.applyFlowableSchedulers())
                    .a(AccountSuccessConsumer.create(callback), AccountErrorConsumer.create(callback));
        }
    }

}
