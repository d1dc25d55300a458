/*
 * Sets the swipe layout's refreshing flag when run, so the change can be posted.
 */
package com.meldenix.gold.ui.profile.coupon.coupons.valid

import android.support.v4.widget.SwipeRefreshLayout

internal class RefreshingRunnable(private val layout: SwipeRefreshLayout, private val refreshing: Boolean): Runnable {
    override fun run() {
        layout.isRefreshing = refreshing
    }
}
