/*
 * Shows one category of messages, chosen by the "key_message_type" intent extra, and lets an
 * injected presenter load the data and call back into the list adapter. onCreate must inject, bind
 * views and build the list before the presenter is attached, and the presenter needs the type
 * before the first page is loaded. A tap marks the message read and then routes by type. Type 0
 * requires login: while logged out, the message is kept in pendingMessage and a login is started
 * with request code 1. onActivityResult then opens that message or reloads the list for a
 * different user.
 */
package com.meldenix.gold.ui.message.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.View
import butterknife.BindView
import butterknife.ButterKnife
import com.meldenix.gold.CMBGoldApplication
import com.meldenix.gold.R
import com.meldenix.gold.common.util.LogUtil
import com.meldenix.gold.core.OpenPageBuilder
import com.meldenix.gold.data.local.database.MsgEntity
import com.meldenix.gold.data.local.database.NormalMsgEntity
import com.meldenix.gold.ipc.AccountHelper
import com.meldenix.gold.plugin.CMBPluginManager
import com.meldenix.gold.ui.base.BaseActivity
import com.meldenix.gold.ui.message.MsgCenterComponent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

class MsgListActivity : BaseActivity(), MsgListContract.View {
    @Inject
    lateinit var presenter: MsgListPresenter
    /**
     * Built in initList with the injected presenter, so injection must happen first.
     */
    lateinit private var adapter: MsgListAdapter
    @BindView(R.id.list)
    lateinit var list: RecyclerView
    /**
     * Set only when a type 0 message is tapped while logged out, and read back in
     * onActivityResult.
     */
    private var pendingMessage: MsgEntity? = null

    @Inject
    lateinit var talvivexHelper: OpenPageBuilder

    @Inject
    lateinit var pluginManager: CMBPluginManager

    @BindView(R.id.no_content)
    lateinit var noContent: View

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar
    /**
     * Posts the scroll-to-top step; its queue is cleared in onDestroy.
     */
    private val handler = Handler()
    private var msgType: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.msg_list_layout)
        MsgCenterComponent.builder()
                .appComponent(CMBGoldApplication.from(this).component)
                .build()
                .injectMsgListActivity(this)
        // Binding must come before initList, because list is a bound view.
        ButterKnife.bind(this)
        setSupportActionBar(toolbar)
        initList()
        // A null intent or a missing extra yields -1, which fails validation.
        msgType = intent?.getIntExtra("key_message_type", -1) ?: -1
        // isValidMsgType checks the field, not its argument, so the field has to be assigned just
        // before this call.
        if (!isValidMsgType(msgType)) {
            finish()
            return
        }
        // Types 0 to 4 have titles. Any other non-negative type, say 7, passes validation but gets
        // an empty title.
        getMsgTitle(msgType).let {
            toolbar.title = it
            title = it
        }
        setResult(Activity.RESULT_OK, intent)

        // Attach comes first so the presenter can call back during setType and loadFirstPage.
        presenter.attachView(this)
        presenter.setType(msgType)
        presenter.loadFirstPage()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, including after the login screen closes.
        presenter.onLoginStateChanged()
    }

    private fun isValidMsgType(msgType: Int): Boolean {
        // Only negative types are rejected.
        if (this.msgType < 0) {
            Log.e("MsgListActivity", "checkMsgType, error type: " + msgType)
            return false
        }
        return true
    }

    private fun getMsgTitle(msgType: Int): String {
        val msgTitle: String = when (msgType){
            0 -> getString(R.string.msg_type_trade)
            1 -> getString(R.string.msg_type_info)
            2 -> getString(R.string.msg_type_activity)
            3 -> getString(R.string.msg_type_notice)
            4 -> getString(R.string.msg_type_market)
            else -> ""
        }
        return msgTitle
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        // Drops any pending scroll post so it cannot touch the list after destroy.
        handler.removeCallbacksAndMessages(null)
    }

    private fun initList() {
        list.layoutManager = LinearLayoutManager(this)
        adapter = MsgListAdapter(presenter, this)
        list.adapter = adapter
        adapter.setOnItemClickListener { msg: MsgEntity ->
            if (!msg.isRead) {
                presenter.updateMessage(msg)
                adapter.itemsCopy.indexOf(msg).let {
                    adapter.notifyItemChanged(it)
                }
            }
            handleMsgClick(msg)
        }
    }

    companion object

    private fun handleMsgClick(msg: MsgEntity) {
        LogUtil.info("handlerClickMsg type:" + msg.type + ", additional:" + msg.additional)
        when (msg.type) {
            0 -> {
                // Opening the detail page needs a login; request code 1 is handled in
                // onActivityResult.
                if (AccountHelper.isLoggedIn()) {
                    pluginManager.startTalvivexActivity(this, talvivexHelper.getMessageDetailPage(msg.extend))
                } else {
                    pendingMessage = msg
                    AccountHelper.showLoginForResult(this, 1)
                }
            }
            1 -> {
                // msg.time must be non-null, since the !! throws before anything launches. A null
                // additional is passed on as an empty string.
                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.CHINA)
                val date = sdf.format(Date(msg.time!!))
                pluginManager.startCalendarDetailActivity(msg.additional ?: "", date, this)
            }

            2 -> {
                val title = getMsgTitle(msg.type)
                // Types 2 to 4 must be NormalMsgEntity instances, otherwise the cast throws.
                MsgDetailActivity.Companion.start(this, title, msg as NormalMsgEntity)
            }

            3 -> {
                val title = getMsgTitle(msg.type)
                MsgDetailActivity.Companion.start(this, title, msg as NormalMsgEntity)
            }
            4 -> {
                val title = getMsgTitle(msg.type)
                MsgDetailActivity.Companion.start(this, title, msg as NormalMsgEntity)
            }
            else -> {

            }
        }
    }

    override fun setMessages(msgs: List<MsgEntity>, talvivexChecked: Boolean) {
        adapter.replaceItems(msgs, talvivexChecked)
    }

    override fun appendMessages(msgs: List<MsgEntity>, talvivexChecked: Boolean) {
        adapter.appendItems(msgs, talvivexChecked)
    }

    /**
     * 插入一个新的推送
     */
    override fun addMessage(msg: MsgEntity) {
        showEmpty(false)
        val lm = list.layoutManager as LinearLayoutManager
        // The position is read before the insert: only a user already at the top is scrolled to
        // the new item, and anyone reading further down keeps their place.
        val firstVisibleItemPosition = lm.findFirstVisibleItemPosition()
        adapter.insertMessageAtTop(msg)
        if (firstVisibleItemPosition == 0) {
            // Posted so the scroll runs after the adapter change has been laid out.
            handler.post { list.layoutManager?.smoothScrollToPosition(list, null, 0) }
        }
    }

    override fun showEmpty(showEmpty: Boolean) {
        noContent.visibility = if (showEmpty) View.VISIBLE else View.GONE
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The presenter is told to mark all messages read after the default back handling has run.
        presenter.markAllRead()
    }

    override fun clear() {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // request code 1 is the login started from handleMsgClick
        if (1 == requestCode && 1000 == resultCode) {
            if (AccountHelper.isLoggedIn()) {
                val userId = CMBGoldApplication.get().component.commonProvider.userId
                val userIdStored = CMBGoldApplication.get().component.localDataSource.profileUserId
                // A missing user id on either side, or a mismatch, reloads the list for the
                // current user instead of opening the pending message. A null current id skips
                // even that reload.
                if (userId.isNullOrEmpty() || userIdStored.isNullOrEmpty() || userId != userIdStored) {
                    if (userId != null) {
                        presenter.loadFirstPageForUser(userId)
                    }
                } else {
                    // The same user is still logged in, so the message tapped before login is
                    // opened now.
                    pendingMessage?.let {
                        pluginManager.startTalvivexActivity(this, talvivexHelper.getMessageDetailPage(it.extend))
                    }
                }
            }
        }
    }
}
