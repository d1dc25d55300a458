/*
 * Lists the valid coupons in a view wrapped by an error container that can show content, loading
 * or error states. Reloads come from the initial call in onViewCreated, the swipe gesture and the
 * container's retry button. The injected presenter is attached before the first load and released
 * by detachView then detach when the view is destroyed. Each delivered list replaces the adapter
 * data and reports its size to the activity as the count for tab 0.
 */
package com.meldenix.gold.ui.profile.coupon.coupons.valid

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
 * Unused Coupons Fragment.
 */
class ValidCouponsFragment : Fragment(), CouponListContract.View {

    @Inject
    lateinit var presenter: CouponListPresenter
    private lateinit var validCouponsAdapter: ValidCouponsAdapter
    private lateinit var errorContainerLayout: ErrorContainerLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The context cast assumes a CouponsActivity host; the application's component supplies
        // the presenter's dependencies.
        DaggerValidCouponsComponent.builder()
                .setModule(((this.context as CouponsActivity).application as CMBGoldApplication).component)
                .build()
                .inject(this)
    }

    // The error container becomes the fragment's root view and is kept for the state-switching
    // methods below; retry restores the content and then calls loadCoupons.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            = ErrorContainerLayout(this.context!!).apply {
        errorContainerLayout = this
        setContentView(inflater.inflate(R.layout.fragment_coupons, container, false))
        setRefreshOnClickListener(View.OnClickListener {
            showContent()
            presenter.loadCoupons()
        })
        presenter.attachView(this@ValidCouponsFragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipe_refresh_layout.setOnRefreshListener {
            presenter.loadCoupons()
        }

        recycler_view
                .apply {
                    // The adapter is assigned only here, so showCoupons depends on onViewCreated
                    // having run.
                    layoutManager = LinearLayoutManager(context).apply {
                        orientation = LinearLayoutManager.VERTICAL
                    }
                    setHasFixedSize(true)
                    validCouponsAdapter = ValidCouponsAdapter(context)
                    adapter = validCouponsAdapter
                }

        presenter.loadCoupons()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
        presenter.detach()
    }

    /* View */
    override fun isAttached(): Boolean = isAdded

    // Posting applies the refreshing flag later, on the swipe layout's queue, rather than during
    // this call.
    override fun showLoading(refreshing: Boolean) {
        swipe_refresh_layout.apply {
            post(RefreshingRunnable(this, refreshing))
        }
    }

    override fun showCoupons(coupons: List<Coupon>) {
        showContent()

        (activity as CouponsActivity).setTabCount(coupons.size, 0)

        validCouponsAdapter.setCoupons(coupons)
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

    // Codes arriving while the fragment is hidden are ignored.
    override fun showErrorCode(sapCode: Int) {
        if (!isHidden)
            errorContainerLayout.showErrorCode(sapCode)
    }

    companion object
}
