/*
 * Shows the user's feedback history as a paged list with swipe-to-refresh, load-more and a reply
 * panel. onCreate injects the presenter, attaches this view to it, wires the adapter and
 * listeners, then requests page 0. The presenter answers through showReplies, showMessage and
 * hideLoading. EventBus events open the reply panel and send a reply. A successful upload closes
 * the panel and reloads from page 0.
 */
package com.meldenix.gold.ui.profile.feedback.history

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast
import com.meldenix.gold.CMBGoldApplication
import com.meldenix.gold.R
import com.meldenix.gold.common.ui.base.BaseView
import com.meldenix.gold.data.model.FeedbackHistory
import com.meldenix.gold.ui.base.BaseActivity
import com.meldenix.gold.core.LoadingDialog
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_feedback_history.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FeedbackHistoryActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, FeedbackHistoryContract.View {

    private lateinit var feedbackHistoryAdapter: FeedbackHistoryAdapter
    @Inject
    lateinit var presenter: FeedbackHistoryPresenter

    /**
     * pageNumber is the last page shown, and requestedPage is the page asked for; showReplies
     * copies one into the other. For example, with pageNumber 2, load-more requests 3. If that
     * request never reaches showReplies, pageNumber stays 2, so the next load-more asks for 3
     * again.
     */
    private var pageNumber = 0
    private var requestedPage = 0
    /**
     * Created on the first show-reply event and reused after that.
     */
    private var replyView: FeedbackReplyView? = null
    private var loadingDialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DaggerFeedbackHistoryComponent.builder()
                .appComponent(CMBGoldApplication.from(this).component)
                .build()
                .inject(this)
        setContentView(R.layout.activity_feedback_history)
        setSupportActionBar(toolbar)
        // Registration lets the @Subscribe methods below receive events; onDestroy unregisters.
        EventBus.getDefault().register(this)
        presenter.attachView(this as BaseView)
        feedbackHistoryAdapter = FeedbackHistoryAdapter(rv_history_list.context, presenter.readFeedbackStatus())
        val layoutManager = LinearLayoutManager(rv_history_list.context)
        layoutManager.orientation = (LinearLayoutManager.VERTICAL)
        rv_history_list.layoutManager = layoutManager
        rv_history_list.adapter = feedbackHistoryAdapter
        // The guards stop duplicate or useless page requests. pageNumber rises when the page arrives, so
        // showReplies appends rather than replaces.
        feedbackHistoryAdapter.setOnLoadMoreListener {
            if (presenter.hasMore() && !presenter.isLoading()) {
                requestedPage = pageNumber + 1
                presenter.loadReplies(requestedPage)
            }
        }
        srl_layout.setOnRefreshListener(this)
        // Swipe refresh is enabled only while the list is at its top, where
        // canScrollVertically(-1) is false, so a pull-down mid-list scrolls instead of refreshing.
        rv_history_list.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                srl_layout.setEnabled(!(recyclerView.canScrollVertically(-1)))
            }
        })
        loadFirstPage()
    }

    private fun loadFirstPage() {
        onRefresh()
    }

    override fun onRefresh() {
        // A swipe has already set the spinner, so it is set here only for programmatic refreshes
        // such as the first load.
        if (!srl_layout.isRefreshing) {
            showRefreshing()
        }
        // Resetting both counters makes showReplies replace the items instead of appending.
        pageNumber = 0
        requestedPage = 0
        presenter.loadReplies(pageNumber)
    }

    /**
     * Stops only the swipe spinner; hideLoadingDialog dismisses the upload dialog.
     */
    override fun hideLoading() {
        srl_layout.isRefreshing = false
    }

    fun showRefreshing() {
        srl_layout.isRefreshing = true
    }

    override fun showReplies(list: List<FeedbackHistory>) {
        pageNumber = requestedPage
        empty_page_layout.visibility = View.GONE
        // Page 0 replaces the items and later pages append. setLoadComplete then follows
        // presenter.hasMore so the adapter stops asking for more after the last page.
        if (pageNumber == 0) {
            feedbackHistoryAdapter.replaceItems(list, presenter.hasMore());
        } else {
            feedbackHistoryAdapter.appendItems(list, presenter.hasMore());
        }

        if (!presenter.hasMore()) {
            feedbackHistoryAdapter.setLoadComplete(true)
        } else {
            feedbackHistoryAdapter.setLoadComplete(false)
        }
    }

    override fun showMessage(message: String?) {
        // The message text is ignored. The empty layout appears only for the first page, and only
        // when the adapter holds no items.
        if (pageNumber == 0) {
            if (feedbackHistoryAdapter.itemsCopy.isEmpty())
                empty_page_layout.visibility = View.VISIBLE
        }
    }

    override fun showUploading() {
        showLoading()
    }

    override fun showUploadSuccess() {
        hideLoadingDialog()
        if (replyView != null) replyView!!.hide();
        // Reloads from page 0 so the new reply shows up in the list.
        onRefresh();
    }

    override fun showUploadError() {
        hideLoadingDialog()
        Toast.makeText(this, R.string.msg_submit_failed, Toast.LENGTH_SHORT).show()
    }

    private fun showLoading() {
        // The dialog is created once and reused for every upload.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this, false) as LoadingDialog
        }
        if (loadingDialog != null) {
            loadingDialog!!.show()
        }
    }

    private fun hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so view changes are allowed here. The
     * first event builds the panel and adds it to fl_container; later events only change its reply
     * id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showAnswerLayout(feedbackAnswerEvent: FeedbackShowReplyLayoutEvent) {
        if (replyView == null) {
            replyView = FeedbackReplyView(this)
            fl_container.addView(replyView)
            replyView!!.setRecyclerView(rv_history_list)
        }
        replyView!!.setReplyId(feedbackAnswerEvent.replyId)
        replyView!!.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendReply(event: FeedbackHistoryPlaceholder) {
        // Sends the reply id, pictures and text taken from the panel; the event is ignored if no
        // panel was ever opened.
        if (replyView != null) {
            presenter.uploadImages(replyView!!.getReplyId(), replyView!!.getPictureData(), replyView!!.getContent());
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (replyView != null) {
            // Forwards every result, such as the picture selector's, to the reply panel, which
            // decides what to handle.
            replyView!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering before releasing the presenter stops events reaching an activity whose
        // presenter is detached.
        EventBus.getDefault().unregister(this)
        presenter.detachView()
        presenter.dispose()
    }

    override fun onBackPressed() {
        // Back closes an open reply panel first and leaves the activity only when no panel is
        // showing.
        if (replyView != null && replyView!!.isShowing()) {
            replyView!!.hide();
        } else {
            super.onBackPressed()
        }
    }

    companion object
}
