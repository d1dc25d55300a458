/*
 * Lists the inactivated coupons in a pull-to-refresh RecyclerView wrapped in an error container,
 * loading them through a Dagger-injected presenter. onCreate injects, and onCreateView builds the
 * wrapper and attaches the fragment to the presenter. onViewCreated wires the list and swipe
 * gesture and starts the first load, and onDestroyView detaches and disposes the presenter.
 * Results return through the contract's view methods, which toggle the spinner, switch the
 * container between error, loading and content, or give the list to the adapter and its size to
 * CouponsActivity.
 */
package com.meldenix.gold.ui.profile.coupon.coupons.inactivated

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

class InactivatedCouponsFragment : Fragment(), InactivatedCouponsContract.View {

    @Inject internal lateinit var presenter: InactivatedCouponsPresenter

    private lateinit var errorContainerLayout: ErrorContainerLayout

    private lateinit var inactivatedCouponsAdapter: InactivatedCouponsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needs the host to be CouponsActivity under CMBGoldApplication, whose app component backs
        // this injection; another host fails the cast.
        InactivatedCouponsComponentImpl.builder()
                .component(((context as CouponsActivity).application as CMBGoldApplication).getComponent())
                .build().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // context!! throws if the fragment is not attached when the view is created.
        errorContainerLayout = ErrorContainerLayout(context!!)
        val rootView = inflater.inflate(R.layout.fragment_coupons, container, false)
        errorContainerLayout.setContentView(rootView)
        // Retry hides the error first so the content shows again while the reload runs.
        errorContainerLayout.setRefreshOnClickListener(View.OnClickListener {
            hideError()
            presenter.loadInactivatedCoupons()
        })
        // Attached before onViewCreated starts the first load, so results have a view to reach.
        presenter.attachView(this)
        return errorContainerLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipe_refresh_layout.setOnRefreshListener { presenter.loadInactivatedCoupons() }

        recycler_view.apply {
            layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            // Tells RecyclerView that adapter changes do not alter its own size.
            setHasFixedSize(true)
            inactivatedCouponsAdapter = InactivatedCouponsAdapter(context)
            adapter = inactivatedCouponsAdapter
        }
        presenter.loadInactivatedCoupons()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // When the view hierarchy goes away, the view is detached and then the presenter is
        // disposed; a later onCreateView attaches again.
        presenter.detachView()
        presenter.dispose()
    }

    /**
     * True only while the fragment is added to its activity.
     */
    override fun isActive(): Boolean = isAdded

    override fun showLoading(loading: Boolean) {
        with(swipe_refresh_layout) {
            // Deferred through the view's queue rather than set at once.
            post(object : Runnable {
                override fun run() {
                    isRefreshing = loading
                }
            })
        }
    }

    override fun showCoupons(coupons: List<Coupon>) {
        // Clears any error, then reports the count to the activity with the constant 1 before
        // filling the adapter.
        hideError()

        (activity as CouponsActivity).setTabCount(coupons.size, 1)
        inactivatedCouponsAdapter.setCoupons(coupons)
    }

    override fun hideError() = errorContainerLayout.hideError()

    override fun showError() = errorContainerLayout.showError()

    override fun showLoading() = errorContainerLayout.showLoading()

    override fun showErrorCode(errorCode: Int) {
        // Skipped while hidden, so no error code is shown then.
        if (!isHidden) {
            errorContainerLayout.showErrorCode(errorCode)
        }
    }
}
