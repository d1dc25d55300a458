/*
 * Loads the current account for a view. With no token it reports an HTTP 401 error at once, on the
 * calling thread. Otherwise it fetches the profile, unwraps the payload, and passes the result to
 * the view through the success or error consumer.
 */
package com.meldenix.gold.ui.home.account;

import android.text.TextUtils;

import okhttp3.internal.http.RealResponseBody;

import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.common.ui.base.MvpView;
import com.meldenix.gold.common.util.RxSchedulers;
import com.meldenix.gold.data.api.ProfileApi;
import com.meldenix.gold.data.model.AccountInfo;
import com.meldenix.gold.ipc.AccountHelper;

import retrofit2.Response;

public class AccountPresenter {

    private ProfileApi repository;

    public AccountPresenter(ProfileApi repository) {
        this.repository = repository;
    }

    void loadAccount(final MvpView<AccountInfo> callback) {
        // TextUtils.isEmpty treats both null and zero-length tokens as missing, so neither one
        // makes a network call.
        if (TextUtils.isEmpty(AccountHelper.getToken())) {
            // Without a user name the request is reported as an HTTP 401 failure
            Response fail = Response.error(401, new RealResponseBody(null, 0L, null));
            callback.onError(new retrofit2.HttpException(fail));
        } else {
            // The request is keyed by the device id, not by the token checked above. Under RxJava
            // 2, a null from getData is not allowed out of map and arrives at the error consumer
            // instead.
            repository.getProfile(AccountHelper.getDeviceId())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .map((io.reactivex.functions.Function<ApiResponse<AccountInfo>, Object>) ApiResponse::getData)
                    .compose(RxSchedulers.applyFlowableSchedulers())
                    .subscribe(AccountSuccessConsumer.create(callback), AccountErrorConsumer.create(callback));
        }
    }

}
