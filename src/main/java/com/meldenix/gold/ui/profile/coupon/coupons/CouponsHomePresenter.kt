/*
 * Loads the total coupon count for the last entered account and passes the result to the attached
 * view. The blocking HTTP call runs on the IO dispatcher, and every view update is switched back
 * to the main dispatcher. The coroutine runs in GlobalScope, so it is not cancelled with the
 * presenter, and each view call goes through a null-safe access.
 */
package com.meldenix.gold.ui.profile.coupon.coupons

import com.meltara.plugin.signin.SignInApplication
import com.meldenix.gold.common.util.ExceptionUtil
import com.meldenix.gold.data.api.CouponApi
import com.meldenix.gold.data.model.TotalCoupon
import com.meldenix.gold.ui.profile.coupon.coupons.valid.ValidCouponsContract
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CouponsHomePresenter(
        private val couponApiService: CouponApi
) : ValidCouponsContract.Presenter() {

    override fun getTotalCount() {
        val cardNo = SignInApplication.getInstance().appComponent.signInPreferences.lastInputAccount
        // With no stored account, no request is made and the view is never called.
        if (cardNo.isNullOrEmpty()) return
        GlobalScope.launch {
            try {
                val response = withContext(Dispatchers.IO){
                    couponApiService.getTotalCount(cardNo,"COUPON_01").execute()
                }
                withContext(Dispatchers.Main){
                    if (response.isSuccessful) {
                        val apiModel = response.body()
                        // Both a null body and null data reach the view as a null TotalCoupon.
                        view?.showCoupon(apiModel?.data as TotalCoupon?)
                    } else {
                        val apiError = response.errorBody()?.string()
                        view?.showMessage(apiError)
                    }
                }
            } catch (e: Exception) {
                // Any exception, from the network call or from parsing, ends in the view getting
                // an empty message.
                ExceptionUtil.handleException(e)
                withContext(Dispatchers.Main){
                    view?.showMessage("")
                }
            }
        }
    }
}
