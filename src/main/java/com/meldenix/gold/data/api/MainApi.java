package com.meldenix.gold.data.api;

import c.ad;
import c.w;

import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.data.model.AccountInfo;
import com.meldenix.gold.data.model.AccountState;
import com.meldenix.gold.data.model.AssetEntity;
import com.meldenix.gold.data.model.FeedbackHistory;
import com.meldenix.gold.data.model.FeedbackRequest;
import com.meldenix.gold.data.model.ImageKeyList;
import com.meldenix.gold.data.model.MobileRequest;
import com.meldenix.gold.data.model.Question;
import com.meldenix.gold.data.model.QuestionCategory;
import com.meldenix.gold.data.model.SettingStatus;
import com.meldenix.gold.view.webview.money.GodOfWealthShareRequest;

import e.c.o;
import e.c.p;
import e.c.s;
import e.c.t;
import e.c.x;

import java.util.List;

public interface MainApi {

    /**
     * 上传设置数据
     */
    @o(a = "setting")
    io.reactivex.f_2<ApiResponse<AccountInfo>> saveSetting(@e.c.a_2 MobileRequest request);

    /**
     * 从服务器上获取账户相关的设置
     */
    @e.c.f_2(a = "notifySwitcher")
    io.reactivex.f_2<ApiResponse<SettingStatus>> getNotifySwitcher(@t(a = "mobile") String mobile);

    /**
     * 更新服务器中用户相关的设置
     */
    @p(a = "notifySwitcher")
    io.reactivex.f_2<ApiResponse<SettingStatus>> updateNotifySwitcher(@e.c.a_2 SettingStatus settings);

    /**
     * 发财神广播上传服务器
     *
     * @param request post参数
     * @param isShow  是否展示
     * @return String
     */
    @o(a = "god_of_wealth/share/{isShow}")
    io.reactivex.f_2<ApiResponse<String>> shareGodOfWealth(@e.c.a_2 GodOfWealthShareRequest request, @s(a = "isShow") String isShow);

    /**
     * 下载文件
     *
     * @param url 文件的url
     * @return 返回的是body
     */
    @e.c.f_2
    io.reactivex.f_2<ad> downloadFile(@x String url, @t(a = "encryptFlag") String encryptFlag);


    @o(a = "uploadImage")
    io.reactivex.f_2<ApiResponse<ImageKeyList>> uploadImage(@e.c.a_2 w requestBody);

    @e.c.f_2(a = "accountStatus")
    io.reactivex.f_2<ApiResponse<AccountState>> getAccountStatus();

    /**
     * 问答分类
     */
    @e.c.f_2(a = "qa/category")
    io.reactivex.s<ApiResponse<List<QuestionCategory>>> getQaCategories();

    @e.c.f_2(a = "qa/list")
    io.reactivex.s<ApiResponse<List<Question>>> getQaList(@t(a = "categoryId") String categoryId);

    /**
     * 上传意见反馈
     */
    @o(a = "feedback")
    io.reactivex.s<ApiResponse<Object>> submitFeedback(@e.c.a_2 FeedbackRequest request);

    /**
     * 回复意见反馈
     */
    @o(a = "feedback/{id}/reply/user")
    io.reactivex.s<ApiResponse<Object>> replyFeedback(@s(a = "id") int id, @e.c.a_2 FeedbackRequest request);

    @e.c.f_2(a = "feedback")
    io.reactivex.s<ApiResponse<List<FeedbackHistory>>> getFeedbacks(@t(a = "pageNum") int pageNum, @t(a = "size") int size);

    /**
     * 黄金资产信息接口
     */
    @e.c.f_2(a = "asset_profile")
    io.reactivex.o<ApiResponse<AssetEntity>> getAssetProfile();

    @e.c.b_2(a = "auth/logout/{token}")
    io.reactivex.f_2<String> logout(@s(a = "token") String token);
}
