/*
 * Declares the sign-in endpoints for Retrofit in two styles. Flowable methods send their request
 * when subscribed, while Call methods return a call that the caller executes or enqueues itself
 * and that can run only once. Most responses come in the ApiResponse envelope; fetchBiologyKeyPem
 * gives the raw ResponseBody and logout a plain String.
 */
package com.meltara.plugin.signin.api;

import com.meltara.plugin.signin.model.AuthorizedSignInRequest;
import com.meltara.plugin.signin.model.BiologySignInRequest;
import com.meltara.plugin.signin.model.MobileHolder;
import com.meltara.plugin.signin.model.SignInRequest;
import com.meltara.plugin.signin.model.SignInResponse;
import com.meltara.plugin.signin.model.SmsSignInResponse;
import com.meltara.plugin.signin.model.UidHolder;
import com.meldenix.gold.common.datafetch.model.ApiResponse;

import io.reactivex.Flowable;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 登录接口
 */
public interface LoginApi {

    /**
     * 账号密码登录
     */
    @POST(value = "api/auth/login")
    Flowable<ApiResponse<SignInResponse>> login(@Body SignInRequest request);

    /**
     * 短信验证码校验后登录
     */
    @POST(value = "api/auth/login/verify")
    Flowable<ApiResponse<SignInResponse>> verifyLogin(@Body SignInRequest request);

    /**
     * 校验登录密码
     */
    @POST(value = "api/auth/verify")
    Flowable<ApiResponse<SignInResponse>> verifyAuth(@Body SignInRequest request);

    /**
     * 生物识别登录公钥（PEM）
     */
    @GET(value = "api/auth/biology/key/{type}")
    Flowable<ResponseBody> fetchBiologyKeyPem(@Path(value = "type") String type);

    /**
     * 生物识别登录
     */
    @POST(value = "api/auth/login/biology")
    Flowable<ApiResponse<SignInResponse>> loginBiology(@Body BiologySignInRequest request);

    /**
     * 手机银行授权登录
     */
    @POST(value = "api/auth/login/oauth")
    Flowable<ApiResponse<SignInResponse>> loginOauth(@Body AuthorizedSignInRequest request);

    /**
     * The token goes into the URL path rather than a header, where Retrofit percent-encodes it;
     * the response is read as a String, not as an ApiResponse.
     */
    @DELETE(value = "api/auth/logout/{token}")
    Flowable<String> logout(@Path(value = "token") String token);

    /**
     * 发送短信验证码
     */
    @POST(value = "api/auth/sms_code")
    Flowable<ApiResponse<MobileHolder>> sendAuthCode(@Body UidHolder request);

    /**
     * Same path as fetchUserBasicInfo: this one is a GET with the mobile as a query parameter, the
     * other a POST with a SignInRequest body.
     */
    @GET(value = "api/auth/user_info")
    Call<ApiResponse<SignInResponse>> getUserBasicInfo(@Query(value = "mobile") String mobile);

    @POST(value = "api/auth/user_info")
    Call<ApiResponse<SignInResponse>> fetchUserBasicInfo(@Body SignInRequest request);

    /**
     * 一网通短信验证码
     */
    @POST(value = "api/auth/ywt/sms_code")
    Call<ApiResponse<SignInResponse>> requestYwtCode(@Body SignInRequest request);

    /**
     * 一网通登录
     */
    @POST(value = "api/auth/ywt/login")
    Call<ApiResponse<SmsSignInResponse>> loginYwt(@Body SignInRequest request);

    /**
     * 一网通注册短信校验
     */
    @POST(value = "api/auth/ywt/register/verify")
    Call<ApiResponse<SignInResponse>> verifyYwtRegister(@Body SignInRequest request);

    /**
     * 一网通注册（设置密码）
     */
    @POST(value = "api/auth/ywt/register")
    Call<ApiResponse<SignInResponse>> registerYwt(@Body SignInRequest request);

    /**
     * account travels as a query parameter, and the answer uses the same SignInResponse envelope
     * as the ywt calls above.
     */
    @GET(value = "api/auth/ywt/status")
    Call<ApiResponse<SignInResponse>> checkAccountAndCardStatus(@Query(value = "account") String account);
}
