package com.meldenix.gold.data.api;

import com.meltara.plugin.signin.model.CouponExist;
import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.data.model.ActivityJoinRequest;
import com.meldenix.gold.data.model.ActivityIsExpired;
import com.meldenix.gold.data.model.CouponStatus;
import com.meldenix.gold.data.model.CouponsResponse;
import com.meldenix.gold.data.model.SuccessResponse;
import com.meldenix.gold.data.model.TotalCoupon;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 优惠券领取情况通知ApI，状态查询API，数量查询API
 *
 */
public interface CouponApi {

    /**
     * 优惠券领取情况通知
     *
     */
    @POST(value = "coupons/notify_active")
    Call<ApiResponse<SuccessResponse>> notifyActive(@retrofit2.http.Body ActivityJoinRequest request);

    /**
     * 活动过期事件检测
     *
     */
    @retrofit2.http.GET(value = "activity/isExpired")
    Call<ApiResponse<ActivityIsExpired>> isExpired(@Query(value = "activityId") String activityId);

    /**
     * 优惠券是否存在查询
     *
     */
    @retrofit2.http.GET(value = "coupons/isExist")
    Call<ApiResponse<CouponExist>> isExist(@Query(value = "mobile") String phone, @Query(value = "activityId") String activityId);

    /**
     * 优惠券列表查询
     *
     */
    @retrofit2.http.GET(value = "coupons")
    io.reactivex.Flowable<CouponsResponse> getCoupons(@Query(value = "mobile") String mobile,
                                            @Query(value = "activityId") String activityId,
                                            @Query(value = "status") String status);

    /**
     * 当前手机号优惠券领取数量查询
     *
     */
    @retrofit2.http.GET(value = "coupons/total_count")
    Call<ApiResponse<TotalCoupon>> getTotalCount(@Query(value = "mobile") String mobile,
                                                @Query(value = "activityId") String activityId);

    /**
     * 查询奖励展示状态查询
     *
     */
    @retrofit2.http.GET(value = "coupons/isView")
    Call<ApiResponse<CouponStatus>> getViewStatus(@Query(value = "mobile") String mobile,
                                                 @Query(value = "activityId") String activityId);
}
