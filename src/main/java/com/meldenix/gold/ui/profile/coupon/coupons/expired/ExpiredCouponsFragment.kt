/*
 * Shows the expired coupons in a pull-to-refresh list inside an error container, with a
 * Dagger-injected presenter doing the loading. Injection runs in onCreate. The view is built and
 * the presenter attached in onCreateView. The first load starts in onViewCreated, so the presenter
 * exists and holds its view before data is requested. The presenter reports back through the view
 * methods, which toggle the spinner, switch the container state, or hand coupons to the adapter
 * and their count to the hosting CouponsActivity.
 */
package com.meldenix.gold.ui.profile.coupon.coupons.expired

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.meldenix.gold.CMBGoldApplication
import com.meldenix.gold.R
import com.meldenix.gold.common.view.errorcontainer.ErrorContainerLayout
import com.meldenix.gold.data.model.Coupon
import com.meldenix.gold.ui.profile.coupon.coupons.CouponsActivity
import kotlinx.android.synthetic.main.fragment_coupons.*
import javax.inject.Inject

class ExpiredCouponsFragment : Fragment(), ExpiredCouponsContract.ExpiredCouponsView {


    /**
     * Filled by inject in onCreate; touching it earlier throws because the property is lateinit.
     */
    @Inject lateinit internal var presenter: ExpiredCouponsPresenterImpl

    private lateinit var errorContainerLayout: ErrorContainerLayout

    private lateinit var expiredAdapter: ExpiredCouponsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assumes the host is CouponsActivity whose application is CMBGoldApplication; any other
        // host fails the cast here.
        DaggerExpiredCouponsComponent.builder()
                .appComponent(((context as CouponsActivity).application as CMBGoldApplication).getComponent())
                .build().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The container wraps the inflated layout and is what gets returned, so the fragment's
        // view is the wrapper.
        errorContainerLayout = ErrorContainerLayout(context!!)
        val rootView = inflater.inflate(R.layout.fragment_coupons, container, false)
        errorContainerLayout.setContentView(rootView)
        // Retry clears the error state first, then asks the presenter to load again.
        errorContainerLayout.setRefreshOnClickListener(View.OnClickListener { hideError().also {
            presenter.loadCoupons()
        } })
        presenter.attachView(this)
        return errorContainerLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipe_refresh_layout.setOnRefreshListener { presenter.loadCoupons() }
        recycler_view.apply {
            layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            setHasFixedSize(true)
            expiredAdapter = ExpiredCouponsAdapter(context)
            adapter = expiredAdapter
        }
        presenter.loadCoupons()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.dispose()
    }

    override fun isActive(): Boolean = isAdded

    override fun showLoading(loading: Boolean) {
        with(swipe_refresh_layout) {
            // Posting defers the change to the view's message queue instead of applying it
            // immediately.
            post(object : Runnable {
                override fun run() {
                    isRefreshing = loading
                }
            })
        }
    }

    override fun showCoupons(coupons: List<Coupon>) {
        // Clears any error, then reports the list size to the activity with the constant 3 before
        // filling the adapter; an empty list reports zero.
        hideError()
        (activity as CouponsActivity).setTabCount(coupons.size, 3)
        expiredAdapter.setCoupons(coupons)
    }

    override fun hideError() = errorContainerLayout.hideError()

    override fun showError() = errorContainerLayout.showError()

    override fun showLoading() = errorContainerLayout.showLoading()

    override fun showErrorCode(errorCode: Int) {
        // Error codes are dropped while the fragment is hidden.
        if (!isHidden) {
            errorContainerLayout.showErrorCode(errorCode)
        }
    }

}
