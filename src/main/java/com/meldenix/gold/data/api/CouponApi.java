package com.meldenix.gold.data.api;

import com.meltara.plugin.signin.model.CouponExist;
import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.data.model.ActivityJoinRequest;
import com.meldenix.gold.data.model.ActivityStatus;
import com.meldenix.gold.data.model.CouponStatus;
import com.meldenix.gold.data.model.CouponsResponse;
import com.meldenix.gold.data.model.SuccessResponse;
import com.meldenix.gold.data.model.TotalCoupon;

import e.b_2;
import e.c.o;
import e.c.t;

/**
 * 优惠券领取情况通知ApI，状态查询API，数量查询API
 *
 */
public interface CouponApi {

    /**
     * 优惠券领取情况通知
     *
     */
    @o(a = "coupons/notify_active")
    b_2<ApiResponse<SuccessResponse>> notifyActive(@e.c.a_2 ActivityJoinRequest request);

    /**
     * 活动过期事件检测
     *
     */
    @e.c.f_2(a = "activity/isExpired")
    b_2<ApiResponse<ActivityStatus>> isExpired(@t(a = "activityId") String activityId);

    /**
     * 优惠券是否存在查询
     *
     */
    @e.c.f_2(a = "coupons/isExist")
    b_2<ApiResponse<CouponExist>> isExist(@t(a = "mobile") String phone, @t(a = "activityId") String activityId);

    /**
     * 优惠券列表查询
     *
     */
    @e.c.f_2(a = "coupons")
    io.reactivex.f_2<CouponsResponse> getCoupons(@t(a = "mobile") String mobile,
                                            @t(a = "activityId") String activityId,
                                            @t(a = "status") String status);

    /**
     * 当前手机号优惠券领取数量查询
     *
     */
    @e.c.f_2(a = "coupons/total_count")
    b_2<ApiResponse<TotalCoupon>> getTotalCount(@t(a = "mobile") String mobile,
                                                @t(a = "activityId") String activityId);

    /**
     * 查询奖励展示状态查询
     *
     */
    @e.c.f_2(a = "coupons/isView")
    b_2<ApiResponse<CouponStatus>> getViewStatus(@t(a = "mobile") String mobile,
                                                 @t(a = "activityId") String activityId);
}
