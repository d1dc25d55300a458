/*
 * Runs the app's coupon and red-packet activity flows for one fixed activity code, "COUPON_01",
 * from a single shared object. Each network method starts a GlobalScope coroutine, makes the
 * blocking Retrofit call on Dispatchers.IO, then switches to Dispatchers.Main to update shared
 * state or notify a callback. Two results are cached in fields: getShareUrl fills shareUrl, which
 * getShareContent needs, and isActivityExpired fills activityTime. The coupon status kept in
 * sign-in preferences is written by refreshCouponStatus and read by showCouponsPopup and the
 * weekly popup check.
 */
package com.meldenix.gold.ui.profile.rewards

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.Toast
import com.meltara.plugin.information.launcher.ActivityLauncher
import com.meltara.plugin.signin.SignInApplication
import com.meldenix.gold.CMBGoldApplication
import com.meldenix.gold.R
import com.meldenix.gold.common.datafetch.model.ApiResponse
import com.meldenix.gold.common.util.DateUtil
import com.meldenix.gold.common.util.ExceptionUtil
import com.meldenix.gold.common.util.LogUtil
import com.meldenix.gold.data.api.CouponApi
import com.meldenix.gold.data.api.ShareApi
import com.meldenix.gold.data.model.ActivityJoinRequest
import com.meldenix.gold.data.model.Banner
import com.meldenix.gold.data.model.SuccessResponse
import com.meldenix.gold.fragment.AppUpdateFragment
import com.meldenix.gold.fragment.ApkDownloadHelper
import com.meldenix.gold.ipc.AccountHelper
import com.meldenix.gold.share.channel.ShareMessage
import com.meldenix.gold.ui.profile.RecommendRedPacketDialog
import com.meldenix.gold.ui.profile.coupon.coupons.CouponsActivity
import retrofit2.Response
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 金券辅助工具
 */
object CouponsHelper {
    /**
     * Stays empty until the first expiry check whose response carries an expiredTime; after that
     * it is never overwritten.
     */
    var activityTime: String = ""
        private set
    /**
     * Written only by getShareUrl; an empty value means no URL has been fetched yet or the
     * response carried none.
     */
    private var shareUrl: String = ""

    /**
     * 分享
     */
    fun getShareContent(context: Context): ShareMessage? {
        // Share content depends on an earlier getShareUrl having finished, so without a URL the
        // user gets a failure toast and callers receive null.
        if (shareUrl.isEmpty()) {
            Toast.makeText(
                context.applicationContext,
                context.getString(R.string.share_msg_failed),
                Toast.LENGTH_SHORT
            ).show()
            return null
        }
        return ShareMessage(
            context.getString(R.string.share_message_title),
            context.getString(R.string.share_message_content),
            shareUrl,
            BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher)
        )
    }

    /**
     * 显示领取金券弹窗
     */
    fun showCouponsPopup(activity: FragmentActivity) {
        val helper = SignInApplication.getInstance().appComponent.signInPreferences

        val userName = helper.lastInputAccount

        // Needs both a remembered account and a true couponStatus; clearing the flag before
        // showing means the popup appears once until refreshCouponStatus sets the status to true
        // again.
        if (!userName.isNullOrEmpty() && helper.couponStatus) {
            helper.couponStatus = false
            val popup = ViewCouponsPopupFragment()

            popup.setConfirmListener(object : ViewCouponsPopupFragment.ConfirmListener {
                override fun onConfirm(dialog: DialogFragment?) {
                    // Confirming the popup opens the coupon list screen from the same activity
                    // that hosted the popup.
                    activity.startActivity(Intent(activity, CouponsActivity::class.java))
                }
            })

            popup.show(activity.supportFragmentManager, "ViewCouponsPopupFragmen")
        }
    }

    /**
     * 打开红包分享页面
     */
    fun openRedPacket(activity: FragmentActivity, requestCode: Int) {
        // Without an account name the login screen opens for result, so the caller's
        // onActivityResult receives requestCode and can retry.
        if (!AccountHelper.hasAccountName()) {
            // 未登录, 跳转到登录页
            LogUtil.info("click red packet, not login, jump to login")
            AccountHelper.showLoginForResult(activity, requestCode)
        } else {
            val intent = Intent(activity, PacketShareActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * 检查活动是否过期
     */
    fun checkActivityExpired(couponApiService: CouponApi, expiredCallback: ExpiredCallback?): Boolean {
        return isActivityExpired(couponApiService, expiredCallback)
    }

    /**
     * Returns at once; the real answer reaches expiredCallback later on the main thread, and the
     * returned Boolean is a constant that does not reflect the check.
     */
    fun isActivityExpired(couponApiService: CouponApi, expiredCallback: ExpiredCallback?): Boolean {
        GlobalScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    couponApiService.isExpired("COUPON_01").execute()
                }
                withContext(Dispatchers.Main) {
                    if (response.isSuccessful()) {
                        // A body or status that is missing counts as expired, so every unclear
                        // outcome leans toward treating the activity as closed.
                        val expired = response.body()?.data?.status ?: true
                        // Caches the display text before the callback runs, so a callback that
                        // reads activityTime already sees it.
                        saveActivityTime(response.body()?.data?.expiredTime)
                        expiredCallback?.onExpiredChecked(expired)
                    } else {
                        // HTTP failures and exceptions below both report expired = true, so
                        // callers cannot distinguish a closed activity from a failed request.
                        expiredCallback?.onExpiredChecked(true)
                    }
                }
            } catch (e: Exception) {
                ExceptionUtil.handleException(e)
                withContext(Dispatchers.Main) {
                    expiredCallback?.onExpiredChecked(true)
                }
            }
        }
        return true
    }

    /**
     * 保存活动时间
     */
    private fun saveActivityTime(expiredTime: String?) {
        // Only the first non-null expiredTime is kept, because a non-empty activityTime blocks any
        // later write in this process.
        if (expiredTime != null && activityTime.isEmpty()) {
            activityTime = "活动时间：即日起至${DateUtil.formatDate(DateUtil.parseDate(expiredTime), "yyyy年MM月dd日")}"
        }
    }


    /**
     * Always invoked on the main thread; true also covers failed requests and missing status.
     */
    interface ExpiredCallback {
        fun onExpiredChecked(expired: Boolean)
    }

    /**
     * 检验用户金券状态
     */
    private fun isCouponExpired(
        couponApi: CouponApi,
        context: Context,
        weekPopup: RecommendRedPacketDialog?
    ): Boolean {
        // Reads the remembered account rather than checking login; with no account nothing is
        // requested and only false is returned.
        val userName = SignInApplication.getInstance().appComponent.signInPreferences.lastInputAccount
        if (!userName.isNullOrEmpty()) {
            GlobalScope.launch {
                try {
                    val response = withContext(Dispatchers.IO) {
                        couponApi.isExist(userName, "COUPON_01").execute()
                    }
                    withContext(Dispatchers.Main) {
                        if (response.isSuccessful()) {
                            // A missing status is stored as false, which both blocks
                            // showCouponsPopup and allows the weekly red-packet dialog.
                            val status = response.body()?.data?.isStatus ?: false
                            SignInApplication.getInstance().appComponent.signInPreferences.couponStatus = status
                            if (!status) {
                                showSignInPopupIfNeeded(weekPopup, context)
                            }
                        }
                    }
                } catch (e: Exception) {
                    ExceptionUtil.handleException(e)
                    withContext(Dispatchers.Main) {
                        // Exceptions leave the stored couponStatus unchanged.
                        false
                    }
                }
            }
        }
        return false
    }

    /**
     * 一周弹窗
     */
    private fun showSignInPopupIfNeeded(
        weekPopup: RecommendRedPacketDialog?,
        context: Context
    ): RecommendRedPacketDialog? {
        val mInstance = SignInApplication.getInstance()
        var currentPopup = weekPopup
        val helper = mInstance.appComponent.signInPreferences
        // All three conditions must hold: logged in, status false, and more than a week since the
        // last popup.
        if (AccountHelper.hasAccountName() && !helper.couponStatus && isWeeklyPopupDue()) {
            // The time is saved even when an existing dialog is already showing, so the seven-day
            // window restarts whichever way the branch goes.
            saveLastPopupTime()
            // Reuses a dialog that is still showing instead of stacking a second one; the possibly
            // new dialog is returned to the caller.
            if (currentPopup == null || !currentPopup.isShowing) {
                // 显示领取红包推荐提示弹窗
                currentPopup = RecommendRedPacketDialog.showDialog(context)
            }

        }
        return currentPopup
    }

    // 保存本次弹窗时间
    private fun saveLastPopupTime() {
        val now = System.currentTimeMillis()
        CMBGoldApplication.get().component.localDataSource.latestRecommendRedPacketPopTime =
            now
    }

    // 距上次弹窗已超过一周
    private fun isWeeklyPopupDue(): Boolean {
        val updateTime =
            CMBGoldApplication.get().component.localDataSource.latestRecommendRedPacketPopTime
        // Seven days equal 604,800,000 ms, which still fits in an Int; with a popup saved at time
        // T, a check at T plus six days returns false, and one at T plus seven days plus 1 ms
        // returns true.
        return System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000 > updateTime
    }

    /**
     * 刷新用户金券状态
     */
    fun refreshCouponStatus(
        couponApiService: CouponApi,
        context: Context,
        weekPopup: RecommendRedPacketDialog?
    ) {
        // Result delivery is indirect: the stored couponStatus changes and the weekly dialog may
        // appear, with no callback to the caller.
        isCouponExpired(couponApiService, context, weekPopup)
    }

    /**
     * 获取活动分享链接
     */
    fun getShareUrl(shareService: ShareApi, shareUrlCallback: ShareUrlCallback?): String {
        // Captured on the calling thread before the coroutine starts and sent even when null or
        // empty.
        val mobile =
            SignInApplication.getInstance().appComponent.signInPreferences.lastInputAccount
        GlobalScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    shareService.getShareUrl(mobile, "COUPON_01", "S").execute()
                }
                withContext(Dispatchers.Main) {
                    // A missing body or URL stores an empty string, yet onShareUrlReady still
                    // fires, so a later getShareContent can still show the failure toast.
                    val url = response.body()?.data?.shareUrl ?: ""
                    shareUrl = url
                    LogUtil.infoWithDetail("CouponsHelper", "couponShareUrl=$shareUrl")
                    shareUrlCallback?.onShareUrlReady()
                }
            } catch (e: Exception) {
                ExceptionUtil.handleException(e)
                withContext(Dispatchers.Main) {
                    shareUrlCallback?.onShareUrlFailed()
                }
            }
        }
        // Always returns an empty string; the URL is exposed through the shareUrl field once
        // onShareUrlReady fires.
        return ""
    }

    /**
     * 提醒领取金券
     */
    fun notifyActive(remark: String?, notifyCallback: NotifyCallback?) {
        // When no account is present nothing is sent and neither callback is invoked.
        if (AccountHelper.hasAccountName()) {
            GlobalScope.launch {
                try {
                    val response = withContext(Dispatchers.IO) {
                        val mobile = SignInApplication.getInstance().appComponent.signInPreferences.lastInputAccount
                        // A new CouponApi is created from the app's Retrofit instance on each call
                        // instead of being passed in.
                        val couponApi = CMBGoldApplication.get().component.retrofit
                            .create(CouponApi::class.java)

                        couponApi.notifyActive(
                            ActivityJoinRequest(mobile, remark ?: "", "COUPON_01")
                        ).execute()
                    }
                    withContext(Dispatchers.Main) {
                        handleNotifyResponse(response, notifyCallback)
                    }
                } catch (e: Exception) {
                    ExceptionUtil.handleException(e)
                    withContext(Dispatchers.Main) {
                        notifyCallback?.onNotifyFailed(CMBGoldApplication.get().getString(R.string.error_404))
                    }
                }
            }
        }
    }

    /**
     * Runs on the main thread; a successful HTTP response can still fail when data.success is
     * false or missing.
     */
    private fun handleNotifyResponse(
        response: Response<ApiResponse<SuccessResponse>>,
        notifyCallback: NotifyCallback?
    ) {
        if (response.isSuccessful()) {
            val success = response.body()?.data?.success ?: false
            if (success) {
                notifyCallback?.onNotifySucceeded()
            } else {
                notifyCallback?.onNotifyFailed("提醒失败，请稍后重试")
            }
        } else {
            val apiError = response.errorBody()
            // The error body is read as a string once and parsed by the login manager into a named
            // error.
            val errorResponse = SignInApplication.getInstance().appComponent.loginManager
                .parseErrorResponse(apiError?.string())
            // Only the named activity error passes the server's message through, for example a
            // NOTIFY_COUPON_ACTIVE_ERROR with message "X" gives "X"; any other error name, or that
            // name with no message, gives the generic error_404 string.
            val message = if (errorResponse.errorName == "NOTIFY_COUPON_ACTIVE_ERROR") {
                errorResponse.message ?: CMBGoldApplication.get().getString(R.string.error_404)
            } else {
                CMBGoldApplication.get().getString(R.string.error_404)
            }
            notifyCallback?.onNotifyFailed(message)
        }
    }

    /**
     * onShareUrlFailed is called only after an exception; non-successful HTTP responses still lead
     * to onShareUrlReady.
     */
    interface ShareUrlCallback {
        fun onShareUrlReady()
        fun onShareUrlFailed()
    }

    /**
     * 查询用户金券红点状态
     */
    fun showCouponRedDot(callback: RedDotCallback?) {
        if (AccountHelper.hasAccountName()) {
            val mobile = SignInApplication.getInstance().appComponent.signInPreferences.lastInputAccount
            // Built on the calling thread, so the account value and API instance are fixed before
            // the coroutine starts.
            val couponApi = CMBGoldApplication.get().component.retrofit
                .create(CouponApi::class.java)

            GlobalScope.launch {
                try {
                    val response = withContext(Dispatchers.IO) {
                        couponApi.getViewStatus(mobile, "COUPON_01").execute()
                    }
                    withContext(Dispatchers.Main) {
                        // The callback runs only when isSuccessful() is true. Failed responses and exceptions
                        // never invoke it.
                        if (response.isSuccessful()) {
                            // A missing status means no red dot.
                            val exists = response.body()?.data?.status ?: false
                            callback?.onRedDotChecked(exists)
                        }
                    }
                } catch (e: Exception) {
                    ExceptionUtil.handleException(e)
                }
            }
        }
    }

    /**
     * 绑定banner点击
     */
    fun bindEventClick(event: Banner, view: View, requestCode: Int): Boolean {
        // Returns true only when the click opens the red-packet flow; all other outcomes,
        // including an exception, return false.
        try {
            val url = event.url
            if (url.isNullOrEmpty()) {
                return false
            }
            // Coupon links other than COUPON_01 go to the app-update branch, not to a web view.
            if (url.contains("function=coupon")) {
                if (url.contains("COUPON_01")) {
                    view.setOnClickListener {

                        // Assumes the view sits in a FragmentActivity, because openRedPacket needs
                        // one for login-for-result.
                        val context = view.context as FragmentActivity?
                        openRedPacket(context!!, requestCode)
                    }

                    return true
                }
                view.setOnClickListener {

                    // updateInfo is read when the click happens, not at bind time, so a click
                    // before update info exists does nothing.
                    if (ApkDownloadHelper.updateInfo != null) {
                        showAppUpdateDialog(view.context)
                    }
                }

                return false
            }

            view.setOnClickListener {

                val context = view.context
                // Any non-coupon URL opens in the custom web view with the banner title.
                ActivityLauncher.openCustomWebView(context, url, event.title, true)
            }
        } catch (e: Exception) {
            ExceptionUtil.handleException(e)
        }
        return false

    }

    private fun showAppUpdateDialog(context: Context) {
        if (context is FragmentActivity) {
            // Uses the platform fragmentManager, not supportFragmentManager, to show
            // AppUpdateFragment; contexts that are not FragmentActivity show nothing.
            val mgr = context.fragmentManager
            val fragment = AppUpdateFragment.newInstance(ApkDownloadHelper.updateInfo)
            fragment.show(mgr, "AppUpdateFragment")
        }
    }

    interface RedDotCallback {
        /**
         * Called on the main thread only after a successful HTTP response.
         */
        fun onRedDotChecked(checked: Boolean)
    }

    interface NotifyCallback {
        fun onNotifySucceeded()
        /**
         * message is the server message for the named activity error, a fixed retry text, or the
         * generic error_404 string.
         */
        fun onNotifyFailed(message: String)

        companion object
    }
}
