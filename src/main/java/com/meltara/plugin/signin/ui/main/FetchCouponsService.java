/*
 * Runs one coupon check on the IntentService worker thread, using the host application's Retrofit
 * rather than the plug-in's. It reads the last entered account from SignInPreferences, calls
 * CouponApi.isExist synchronously, and writes the boolean result back to the same preferences.
 * Failures of any kind leave the stored status as it was.
 */
package com.meltara.plugin.signin.ui.main;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.meltara.plugin.signin.SignInApplication;
import com.meltara.plugin.signin.model.CouponExist;
import com.meltara.plugin.signin.storage.SignInPreferences;
import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.common.util.ExceptionUtil;
import com.meldenix.gold.data.api.CouponApi;

import retrofit2.Response;

/**
 * Started after every successful login. Asks the server whether the logged-in mobile has a coupon
 * of the COUPON_01 activity and stores the answer as the coupon status, which the host reads to
 * show the coupon popup.
 */
public class FetchCouponsService extends IntentService {

    public FetchCouponsService() {
        super("FetchCouponsService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SignInPreferences preferences = SignInApplication.getInstance().getAppComponent().getSignInPreferences();
        String mobile = preferences.getLastInputAccount();
        // Without a stored account there is nothing to ask about, so the service ends without a
        // request or a change to preferences.
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        try {
            CouponApi couponApi = CMBGoldApplication.get().getComponent().getRetrofit().create(CouponApi.class);
            // execute() blocks, which is allowed here only because onHandleIntent runs off the
            // main thread.
            Response<ApiResponse<CouponExist>> response = couponApi.isExist(mobile, "COUPON_01").execute();
            // A non-2xx reply changes nothing, so the previously stored coupon status stays in
            // place.
            if (response.isSuccessful()) {
                ApiResponse<CouponExist> body = response.body();
                // A missing body or data counts as no coupon.
                boolean status = body != null && body.getData() != null && body.getData().isStatus();
                preferences.setCouponStatus(status);
            }
        } catch (Exception e) {
            // Network and parsing exceptions are passed to ExceptionUtil rather than rethrown, so
            // a failed check leaves the preferences unchanged.
            ExceptionUtil.handleException(e);
        }
    }
}
