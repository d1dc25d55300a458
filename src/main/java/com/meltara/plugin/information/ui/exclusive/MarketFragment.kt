/*
 * Shows a paged list of ArticleSummary items in the same swipe-refresh, load-more and
 * error-container arrangement, using the exclusive_* view ids from fragment_market. onCreate
 * injects the presenter and registers with EventBus. onViewCreated builds the list and wires
 * refresh and retry to presenter.refresh and load-more to presenter.loadMore. The first refresh is
 * issued once, by whichever of setUserVisibleHint or onResume sees the fragment both resumed and
 * visible. Results return through the MarketView callbacks, and EventBus like-count events patch
 * single rows.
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
import com.meltara.plugin.information.data.model.ArticleSummary
import com.meltara.plugin.information.data.model2.PageRequest
import com.meltara.plugin.information.ui.base.BaseFragment
import com.meltara.plugin.information.ui.market.MarketAdapter
import com.meldenix.gold.common.view.errorcontainer.ErrorContainerLayout
import kotlinx.android.synthetic.main.fragment_market.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import javax.inject.Inject

class MarketFragment : BaseFragment(), MarketContract.MarketView {
    @Inject lateinit var presenter: MarketPresenter

    private var errorContainer: ErrorContainerLayout? = null

    private var adapter: MarketAdapter? = null

    private var unbinder: Unbinder? = null

    /**
     * Checked before load-more asks for another page; the content callbacks and showLoadFailed
     * clear it.
     */
    private var loading = false

    private var layoutManager: LinearLayoutManager? = null

    /**
     * Set when the first refresh is issued and never cleared in this class, so later visibility
     * changes or resumes do not reload.
     */
    private var dataRequested = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DaggerMarketComponent.builder()
                .setAppComponent(InformationApplication.from(context).appComponent)
                .setMarketModule(MarketServiceModule())
                .build().inject(this)
        presenter.attachView(this)
        EventBus.getDefault().register(this)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        errorContainer = ErrorContainerLayout(context!!)
        val contentView = LayoutInflater.from(context).inflate(R.layout.fragment_market, container, false)
        errorContainer?.setContentView(contentView)
        return errorContainer
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onDestroyView detaches the presenter and onCreate does not run again for a recreated
        // view, so the presenter is attached again here.
        presenter.attachView(this)
        exclusive_swipe_refresh_layout.setColorSchemeResources(R.color.cmb_gold)
        exclusive_swipe_refresh_layout.setOnRefreshListener(object: SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.refresh()
            }
        })
        adapter = MarketAdapter(context)

        layoutManager = LinearLayoutManager(context)
        // hasNextPage stops paging at the end of the list; the flag skips the request while it is
        // set.
        adapter?.setOnLoadMoreListener {
            if (presenter.hasNextPage() && !loading) {
                presenter.loadMore()
            }
        }


        exclusive_recycler_view.layoutManager = layoutManager
        exclusive_recycler_view.adapter = adapter
        exclusive_swipe_refresh_layout.setOnRefreshListener(object: SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.refresh()
            }

        })

        errorContainer?.setRefreshOnClickListener { presenter.refresh() }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Data is loaded only the first time the page becomes visible
        if(isResumed && isVisibleToUser && !dataRequested) {
            dataRequested = true
            presenter.refresh()
        }
    }

    override fun onResume() {
        super.onResume()
        // Handles a fragment that was already marked visible before it resumed.
        if (userVisibleHint && !dataRequested) {
            dataRequested = true
            presenter.refresh()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unbinder?.unbind()
        presenter.detachView()
        EventBus.getDefault().unregister(this)
    }

    fun onNoMoreData() {

    }

    override fun showContent(data: List<ArticleSummary>, hasNextPage: Boolean) {
        errorContainer?.hideError()
        // A refresh replaces every row; hasNextPage tells the adapter whether more pages follow.
        adapter?.replaceItems(data, hasNextPage)
        loading = false
    }

    override fun appendContent(data: List<ArticleSummary>, hasNextPage: Boolean) {
        // An empty page marks loading as complete in the adapter before the append runs.
        if (data.isEmpty()) {
            adapter?.setLoadComplete(true)
        }
        adapter?.appendItems(data, hasNextPage)
        loading = false
    }

    override fun showNetworkError() {
        errorContainer?.showNetworkError()
    }

    override fun showLoadFailed() {
        // Clears the flag after a failed load so the next load-more can try again.
        loading = false
    }

    override fun showLoading() {
        exclusive_swipe_refresh_layout.isRefreshing = true
    }

    override fun showContent() {
        errorContainer?.showContent()
    }

    override fun showErrorCode(errorCode: Int) {
        // Error codes are shown only while the fragment is not hidden.
        if (!isHidden) {
            errorContainer?.showError(errorCode)
        }
    }

    override fun hideLoading() {
        exclusive_swipe_refresh_layout.isRefreshing = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeNumRefreshEvent(event: PageRequest) {
        // Only events whose sortKey is "1" apply here; event.page is the adapter position and
        // event.size the new like count, and a null page throws.
        if (event.sortKey == "1") {
            (adapter?.getItem(event.page!!) as ArticleSummary).likeNum = event.size
            adapter?.notifyItemChanged(event.page!!)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter stays detached until onViewCreated attaches it again for a new view.
        presenter.detachView()
    }

}
