/*
 * Shows the used coupons inside an error container that switches between content, loading and
 * error states. Pull-to-refresh and the retry button both ask the presenter to reload. The
 * presenter is injected in onCreate, attached in onCreateView and asked for its first load in
 * onViewCreated, so the first results come in after the list and adapter exist. It is detached and
 * disposed in onDestroyView. Each list delivered replaces the adapter contents and sets the
 * activity's tab 2 count.
 */
package com.meldenix.gold.ui.profile.coupon.coupons.used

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
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_coupons.*

/**
 * Used Coupons Fragment.
 */
class UsedCouponsFragment : Fragment(), UsedCouponsContract.View {

    @Inject
    lateinit var presenter: UsedCouponsPresenter
    private lateinit var usedAdapter: UsedCouponsAdapter
    private lateinit var errorContainerLayout: ErrorContainerLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Casting the context requires this fragment to be hosted by CouponsActivity; any other
        // host throws ClassCastException here.
        UsedCouponsComponentImpl.builder()
                .component(((this.context as CouponsActivity).application as CMBGoldApplication).component)
                .build()
                .inject(this)
    }

    // The returned root is the error container, with the inflated coupon layout as its content;
    // retry first restores the content and then reloads.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            = ErrorContainerLayout(this.context!!).apply {
        errorContainerLayout = this
        setContentView(inflater.inflate(R.layout.fragment_coupons, container, false))
        setRefreshOnClickListener(View.OnClickListener {
            showContent()
            presenter.loadUsedCoupons()
        })
        presenter.attachView(this@UsedCouponsFragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipe_refresh_layout.setOnRefreshListener {
            presenter.loadUsedCoupons()
        }

        // A vertical list whose adapter is created here, so showCoupons must not be called before
        // this point.
        recycler_view
                .apply {
                    layoutManager = LinearLayoutManager(context).apply {
                        orientation = LinearLayoutManager.VERTICAL
                    }
                    setHasFixedSize(true)
                    usedAdapter = UsedCouponsAdapter(context)
                    adapter = usedAdapter
                }

        presenter.loadUsedCoupons()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
        presenter.dispose()
    }

    /* View */
    override fun isActive(): Boolean = isAdded

    // Posting defers the change to the swipe layout's message queue instead of setting
    // isRefreshing at once.
    override fun showLoading(refreshing: Boolean) {
        swipe_refresh_layout.apply {
            post(RefreshingRunnable(this, refreshing))
        }
    }

    override fun showCoupons(coupons: List<Coupon>) {
        showContent()

        (activity as CouponsActivity).setTabCount(coupons.size, 2)

        usedAdapter.setCoupons(coupons)
    }

    override fun showContent() {
        errorContainerLayout.showContent()
    }

    override fun showError() {
        errorContainerLayout.showError()
    }

    override fun showLoading() {
        errorContainerLayout.showLoading()
    }

    // Error codes are shown only while the fragment is not hidden; otherwise they are dropped.
    override fun showErrorCode(sapCode: Int) {
        if (!isHidden)
            errorContainerLayout.showErrorCode(sapCode)
    }

}
