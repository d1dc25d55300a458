/*
 * Provides an overlay for writing a reply to a feedback entry, with a text field, a
 * remaining-character counter and a four-column grid of chosen pictures. show clears the text and
 * pictures and raises the keyboard, while hide removes the view and the keyboard and stops
 * scrolling of the list given through setRecyclerView. Sending with non-empty text posts a
 * FeedbackHistoryPlaceholder on the default EventBus, which carries no data, so the text, pictures
 * and reply id are read back through getContent, getPictureData and getReplyId. Picture results
 * reach the grid only when the host forwards them to onActivityResult.
 */
package com.meldenix.gold.ui.profile.feedback.history

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.Toast
import com.meldenix.gold.R
import com.meldenix.gold.ui.pictureselector.PictureSelector
import com.meldenix.gold.ui.pictureselector.entity.LocalMedia
import com.meldenix.gold.ui.profile.feedback.FeedbackPictureAdapter
import kotlinx.android.synthetic.main.view_feedback_reply.view.*
import org.greenrobot.eventbus.EventBus

/**
 * @description: 反馈回复界面
 */
class FeedbackReplyView : RelativeLayout {
    /**
     * Only hide uses this, to stop its scroll, and it stays null until setRecyclerView is called.
     */
    private var recyclerView: RecyclerView? = null
    private var adapter: FeedbackPictureAdapter? = null
    /**
     * Starts at 0 and never becomes null, because setReplyId ignores null, so the !! in getReplyId
     * does not throw.
     */
    private var replyId: Int? = 0

    constructor(context: Context) : super(context) {
        init()
    }

    private fun init() {
        val view: View = LayoutInflater.from(context).inflate(R.layout.view_feedback_reply, this, false)
        this.addView(view)
        setupRecyclerView()
        setupListeners()
    }

    private fun setupRecyclerView() {
        adapter = FeedbackPictureAdapter(1)
        val layoutManager = GridLayoutManager(context, 4)
        rv_picture.setHasFixedSize(true)
        rv_picture.layoutManager = layoutManager
        rv_picture.adapter = adapter
    }

    private fun setupListeners() {
        tv_cancel.setOnClickListener { hide() }
        tv_send.setOnClickListener { submitReply() }
        ll_layout.setOnClickListener { hide() }
        feedback_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The counter appears once 50 or fewer characters remain. For example, with a max
                // of 200 and 160 typed, 40 shows in gray, while 210 typed gives -10, which is
                // shown as 0 in red.
                if (feedback_content_container.counterMaxLength - feedback_content.length() <= 50) {
                    val result = feedback_content_container.counterMaxLength - feedback_content.length()
                    var surplusNum = result
                    if (surplusNum <= 0) {
                        surplusNum = 0
                        tv_text_num.setTextColor(context.applicationContext.resources.getColor(R.color.cmb_red))
                    } else {
                        tv_text_num.setTextColor(context.applicationContext.resources.getColor(R.color.cmbkb_gray))
                    }
                    tv_text_num.text = String.format(context.getString(R.string.feedback_content_surplus_num), surplusNum)
                    tv_text_num.visibility = View.VISIBLE
                } else {
                    tv_text_num.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
    }

    fun hide() {
        this.visibility = View.GONE
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE)
        if (imm != null) {
            feedback_content.requestFocus()
            (imm as InputMethodManager).hideSoftInputFromWindow(feedback_content.windowToken, 0)
        }
        // When no list was set through setRecyclerView, this step does nothing.
        recyclerView?.stopScroll()
    }

    private fun submitReply() {
        if (feedback_content.length() > 0) {
            EventBus.getDefault().post(FeedbackHistoryPlaceholder())
        } else {
            Toast.makeText(context as Activity, R.string.reply_text_empty, Toast.LENGTH_SHORT).show()
        }
    }

    fun show() {
        this.visibility = View.VISIBLE
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE)
        if (imm != null) {
            feedback_content.requestFocus()
            (imm as InputMethodManager).showSoftInput(feedback_content, 0)
        }
        feedback_content.text.clear()
        adapter?.clearPictures()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // newly chosen pictures are appended
                188 -> adapter?.let {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    it.addPictures(selectList)
                }
                // the list coming back from the preview replaces the current one
                1000 -> adapter?.let {
                    // 1000 is also the request code HistoryPictureAdapter passes when it opens its
                    // preview.
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    it.setPictures(selectList)
                }
            }
        }
        // The tip is updated on every call, whatever the result code, and shows only when the grid
        // holds no pictures. The adapter is set during construction, so the !! holds.
        if (adapter?.getPictureCount()!! > 0) tv_picture_tip.visibility = View.GONE else tv_picture_tip.visibility = View.VISIBLE
    }

    fun setReplyId(replyId: Int?) {
        // A null argument is ignored and the previous id is kept.
        replyId?.let { this.replyId = replyId }
    }

    fun getReplyId(): Int {
        return replyId!!
    }

    fun getPictureData(): List<LocalMedia>? {
        return adapter?.getSelectedPictures()
    }

    fun getContent(): String {
        return feedback_content.text.toString()
    }

    fun isShowing(): Boolean {
        return this.visibility == View.VISIBLE
    }

    fun setRecyclerView(rv: RecyclerView) {
        this.recyclerView = rv
    }

}
