/*
 * Shows a paged list of NewsDetail items in a swipe-to-refresh RecyclerView, wrapped in an
 * ErrorContainerLayout, and loads it only once the page is visible. onCreate injects the presenter
 * through Dagger, attaches this view and registers with EventBus. Then whichever of
 * setUserVisibleHint or onViewCreated runs with both a view and visibility calls requestFirstPage.
 * That call wires the refresh, retry and load-more callbacks to the presenter and starts the first
 * load. The presenter answers through the ExclusiveView callbacks, which replace or append adapter
 * items and switch the spinner and error display, while EventBus events patch single rows.
 */
package com.meltara.plugin.information.ui.exclusive

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.Unbinder
import com.meltara.plugin.information.InformationApplication
import com.meltara.plugin.information.R
import com.meltara.plugin.information.data.model.NewsDetail
import com.meltara.plugin.information.data.model2.IdLabel
import com.meltara.plugin.information.data.model2.PageRequest
import com.meltara.plugin.information.ui.base.BaseFragment
import com.meldenix.gold.common.view.errorcontainer.ErrorContainerLayout
import kotlinx.android.synthetic.main.fragment_exclusive.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import javax.inject.Inject

class ExclusiveFragment: BaseFragment(), ExclusiveContract.ExclusiveView {
    @Inject lateinit var presenter: ExclusivePresenterImpl

    /**
     * Root view returned from onCreateView; it holds the inflated layout and switches between
     * content and error displays.
     */
    private var errorContainer: ErrorContainerLayout? = null

    private var adapter: ExclusiveAdapter? = null

    private var unbinder: Unbinder? = null

    /**
     * Checked by the load-more listener before it asks the presenter for another page; every data
     * callback clears it.
     */
    private var loading = false

    private var layoutManager: LinearLayoutManager? = null

    /**
     * Makes requestFirstPage run once per view; onDestroyView clears it so a recreated view builds
     * its list again.
     */
    private var dataRequested = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DaggerExclusiveComponent.builder()
                .setAppComponent(InformationApplication.from(context).appComponent)
                .setServiceModule(InformationServiceModule())
                .build().inject(this)
        presenter.attachView(this)
        EventBus.getDefault().register(this)

    }

    /**
     * The pager may call this before the view exists; requestFirstPage then does nothing and
     * onViewCreated makes the call later.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) requestFirstPage()
    }

    private fun requestFirstPage() {
        // The list is set up and loaded only the first time the page becomes visible
        if(view != null && !dataRequested) {
            // The view check ensures the view exists before the synthetic view properties are touched.
            // Setting the flag first stops later visibility changes from building a second
            // adapter.
            dataRequested = true
            exclusive_swipe_refresh_layout.setColorSchemeResources(R.color.cmb_gold)
            exclusive_swipe_refresh_layout.setOnRefreshListener(object: SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    presenter.loadFirstPage()
                }
            })
            adapter = ExclusiveAdapter(context)

            layoutManager = LinearLayoutManager(context)
            adapter?.setOnLoadMoreListener {
                // hasMore stops paging at the end of the list, and the flag skips the request
                // while it is set.
                if (presenter.hasMore() && !loading) {
                    presenter.loadMore()
                }
            }


            exclusive_recycler_view.layoutManager = layoutManager
            exclusive_recycler_view.adapter = adapter
            exclusive_swipe_refresh_layout.setOnRefreshListener(object: SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    presenter.loadFirstPage()
                }

            })

            errorContainer?.setRefreshOnClickListener { presenter.loadFirstPage() }
            presenter.loadFirstPage()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // context!! throws if the fragment is not attached; the container becomes the fragment's
        // root, so the synthetic properties find views inside the inflated layout beneath it.
        errorContainer = ErrorContainerLayout(context!!)
        val contentView = LayoutInflater.from(context).inflate(R.layout.fragment_exclusive, container, false)
        errorContainer?.setContentView(contentView)
        return errorContainer
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Covers a visibility hint that arrived before the view existed, when requestFirstPage
        // skipped its setup.
        if (userVisibleHint) requestFirstPage()
    }

    override fun onDestroy() {
        super.onDestroy()
        unbinder?.unbind()
        presenter.detachView()
        EventBus.getDefault().unregister(this)
    }

    fun onNoMoreData() {

    }

    override fun showData(data: List<NewsDetail>, hasNextPage: Boolean) {
        errorContainer?.hideError()
        // A first page or refresh replaces all rows; hasNextPage tells the adapter whether more
        // pages follow.
        adapter?.replaceItems(data, hasNextPage)
        loading = false
    }

    override fun appendData(data: List<NewsDetail>, hasNextPage: Boolean) {
        // An empty page marks loading as complete in the adapter before the (empty) append runs.
        if (data.isEmpty()) {
            adapter?.setLoadComplete(true)
        }
        adapter?.appendItems(data, hasNextPage)
        loading = false
    }

    override fun showLoading() {
        loading = false
    }

    override fun showRefreshing() {
        exclusive_swipe_refresh_layout.isRefreshing = true
    }

    override fun showContent() {
        errorContainer?.showContent()
    }

    override fun showNetworkError() {
        errorContainer?.showNetworkError()
    }

    override fun showErrorCode(errorCode: Int) {
        // Error codes are shown only while the fragment is not hidden; otherwise the call is
        // dropped.
        if (!isHidden) {
            errorContainer?.showError(errorCode)
        }
    }

    override fun hideLoading() {
        exclusive_swipe_refresh_layout.isRefreshing = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeNumRefreshEvent(event: PageRequest) {
        // Runs on the main thread; event.page serves as the adapter position and event.size as the
        // new like count, and only events whose sortKey is "0" are handled here; a null page
        // throws.
        if (event.sortKey == "0") {
            (adapter?.getItem(event.page!!) as NewsDetail).likeNum = event.size
            adapter?.notifyItemChanged(event.page!!)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReadNumRefreshEvent(event: IdLabel) {
        // Reads the row's current readNum and stores it plus one, so each matching event adds
        // exactly one read; the label filter works like sortKey above.
        if (event.label == "0") {
            (adapter?.getItem(event.position!!) as NewsDetail).readNum = (adapter?.getItem(event.position!!) as NewsDetail).readNum!! + 1
            adapter?.notifyItemChanged(event.position!!)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets requestFirstPage set up the list again when the view is next created.
        dataRequested = false
    }

}
