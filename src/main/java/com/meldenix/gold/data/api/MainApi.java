/*
 * Declares the main Retrofit service for account settings, notification switches, sharing, file
 * downloads, image upload, account status, Q&A, feedback, asset profile and logout. Relative paths
 * resolve against the base URL of the Retrofit instance passed to MainApiFactory.create. Each
 * method returns an RxJava Flowable, Single or Observable, so nothing goes over the network until
 * the caller subscribes. Most responses are wrapped in ApiResponse, while downloadFile and logout
 * return the raw body or plain string.
 */
package com.meldenix.gold.data.api;

import okhttp3.ResponseBody;
import okhttp3.MultipartBody;

import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.data.model.AccountInfo;
import com.meldenix.gold.data.model.AccountState;
import com.meldenix.gold.data.model.AssetEntity;
import com.meldenix.gold.data.model.FeedbackHistory;
import com.meldenix.gold.data.model.FeedbackRequest;
import com.meldenix.gold.data.model.UploadImage;
import com.meldenix.gold.data.model.MobileRequest;
import com.meldenix.gold.data.model.Question;
import com.meldenix.gold.data.model.QuestionCategory;
import com.meldenix.gold.data.model.SettingStatus;
import com.meldenix.gold.view.webview.money.GodOfWealthShareRequest;

import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import java.util.List;

/**
 * Retrofit builds the implementation at runtime, so every method needs an HTTP annotation and
 * RxJava return types need the matching call adapter on the Retrofit instance.
 */
public interface MainApi {

    /**
     * 上传设置数据
     */
    @POST(value = "setting")
    io.reactivex.Flowable<ApiResponse<AccountInfo>> saveSetting(@retrofit2.http.Body MobileRequest request);

    /**
     * 从服务器上获取账户相关的设置
     */
    @retrofit2.http.GET(value = "notifySwitcher")
    io.reactivex.Flowable<ApiResponse<SettingStatus>> getNotifySwitcher(@Query(value = "mobile") String mobile);

    /**
     * 更新服务器中用户相关的设置
     */
    @PUT(value = "notifySwitcher")
    io.reactivex.Flowable<ApiResponse<SettingStatus>> updateNotifySwitcher(@retrofit2.http.Body SettingStatus settings);

    /**
     * 发财神广播上传服务器
     *
     * @param request post参数
     * @param isShow  是否展示
     * @return String
     */
    @POST(value = "god_of_wealth/share/{isShow}")
    io.reactivex.Flowable<ApiResponse<String>> shareGodOfWealth(@retrofit2.http.Body GodOfWealthShareRequest request, @Path(value = "isShow") String isShow);

    /**
     * 下载文件
     *
     * @param url 文件的url
     * @return 返回的是body
     */
    @retrofit2.http.GET
    io.reactivex.Flowable<ResponseBody> downloadFile(@Url String url, @Query(value = "encryptFlag") String encryptFlag);


    /**
     * The whole MultipartBody is sent as the request body, so the caller must build the parts; the
     * server answers with an UploadImage wrapped in ApiResponse.
     */
    @POST(value = "uploadImage")
    io.reactivex.Flowable<ApiResponse<UploadImage>> uploadImage(@retrofit2.http.Body MultipartBody requestBody);

    /**
     * No query or body is sent, so the server can only tell which account is meant from the
     * request headers.
     */
    @retrofit2.http.GET(value = "accountStatus")
    io.reactivex.Flowable<ApiResponse<AccountState>> getAccountStatus();

    /**
     * 问答分类
     */
    @retrofit2.http.GET(value = "qa/category")
    io.reactivex.Single<ApiResponse<List<QuestionCategory>>> getQaCategories();

    /**
     * Retrofit leaves out a null categoryId, so the request then goes to qa/list with no query
     * string.
     */
    @retrofit2.http.GET(value = "qa/list")
    io.reactivex.Single<ApiResponse<List<Question>>> getQaList(@Query(value = "categoryId") String categoryId);

    /**
     * 上传意见反馈
     */
    @POST(value = "feedback")
    io.reactivex.Single<ApiResponse<Object>> submitFeedback(@retrofit2.http.Body FeedbackRequest request);

    /**
     * 回复意见反馈
     */
    @POST(value = "feedback/{id}/reply/user")
    io.reactivex.Single<ApiResponse<Object>> replyFeedback(@Path(value = "id") int id, @retrofit2.http.Body FeedbackRequest request);

    /**
     * Page number and page size are primitives, so both always appear in the query string.
     */
    @retrofit2.http.GET(value = "feedback")
    io.reactivex.Single<ApiResponse<List<FeedbackHistory>>> getFeedbacks(@Query(value = "pageNum") int pageNum, @Query(value = "size") int size);

    /**
     * 黄金资产信息接口
     */
    @retrofit2.http.GET(value = "asset_profile")
    io.reactivex.Observable<ApiResponse<AssetEntity>> getAssetProfile();

    /**
     * The token is placed in the path and URL-encoded by Retrofit; the reply is a bare String
     * rather than ApiResponse, so the Retrofit instance needs a converter that can produce String.
     */
    @retrofit2.http.DELETE(value = "auth/logout/{token}")
    io.reactivex.Flowable<String> logout(@Path(value = "token") String token);
}
