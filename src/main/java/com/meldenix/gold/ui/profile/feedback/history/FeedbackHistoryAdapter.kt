/*
 * Binds a paged list of FeedbackHistory entries into item views, each showing a formatted time,
 * the feedback text, a four-column image grid and any replies. LoadMoreAdapter gets its item
 * holder and header view from here, while the inner holder does the binding using the outer
 * helpers formatTime and loadPictures. The user given at construction supplies the profile image
 * and hash key for every reply adapter.
 */
package com.meldenix.gold.ui.profile.feedback.history

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.meldenix.gold.R
import com.meldenix.gold.common.ui.BaseViewHolder
import com.meldenix.gold.common.ui.LoadMoreAdapter
import com.meldenix.gold.common.util.DateUtil
import com.meldenix.gold.data.model.AccountInfo
import com.meldenix.gold.data.model.FeedbackHistory
import com.meldenix.gold.ui.pictureselector.entity.LocalMedia

class FeedbackHistoryAdapter(context: Context, val user: AccountInfo?) : LoadMoreAdapter<FeedbackHistory>(context) {


    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<FeedbackHistory> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_feedback_history, parent, false)
        return FeedbackHistoryViewHolder(view)
    }

    override fun createHeaderView(inflater: LayoutInflater, parent: ViewGroup?): View {
        return inflater.inflate(R.layout.item_news_already_empty, parent, false)
    }

    /**
     * Any exception from DateUtil.getFeedbackTime gives an empty string, so a malformed time shows
     * as blank rather than failing the bind.
     */
    private fun formatTime(text: String): String {
        return try {
            DateUtil.getFeedbackTime(text)
        } catch (e: Exception) {
            ""
        }
    }

    private fun loadPictures(pictures: List<String>, pictureAdapter: HistoryPictureAdapter) {
        try {
            // Each URL becomes a LocalMedia with only its path set, and the finished list replaces
            // the picture adapter's contents in one call.
            val tempPictures = ArrayList<LocalMedia>()
            for (url in pictures) {
                val media = LocalMedia()
                media.path = url
                tempPictures.add(media)
            }
            pictureAdapter.setItems(tempPictures)
        } catch (e: Exception) {
        }
    }

    inner class FeedbackHistoryViewHolder(itemView: View) : BaseViewHolder<FeedbackHistory>(itemView) {

        override fun bind(item: FeedbackHistory?) {
            // Every step runs in one try block with an empty catch, so the first exception, such
            // as from a null item or feedback, stops the remaining steps and leaves those views as
            // they were.
            try {
                val feedback = item?.feedback
                // A null feedback or time throws NullPointerException here, which ends the bind
                // before the content, pictures and replies are set.
                getTimeView()?.let { it.text = feedback?.time?.let { it1 -> formatTime(it1) } ?: throw NullPointerException() }
                getContentView()?.let {
                    it.text = feedback?.content
                }
                // A fresh picture adapter and four-column grid are attached on every bind, so no
                // images carry over from the item this holder showed before.
                val pictureAdapter = HistoryPictureAdapter()
                val layoutManager = GridLayoutManager(itemView.context, 4)
                getPicturesView()?.let {
                    it.setHasFixedSize(true)
                    it.layoutManager = layoutManager
                    it.adapter = pictureAdapter
                }
                loadPictures(feedback!!.images, pictureAdapter)

                val answerAdapter: RecyclerView
                val replies = item!!.replies
                answerAdapter = getAnswerView()
                if (replies.isNotEmpty()) {
                    val adapter = FeedbackAnswerAdapter(user?.profileImage, user?.imageHashKey)
                    val layoutManager = LinearLayoutManager(getContext())
                    answerAdapter?.let {
                        it.layoutManager = layoutManager
                        it.adapter = adapter
                    }
                    adapter.updateHistory(item)
                } else {
                    // With no replies, a reply adapter left from an earlier bind of this recycled
                    // holder is emptied so its old replies are not shown.
                    answerAdapter?.adapter?.let { (it as FeedbackAnswerAdapter).clearReplies() }
                }
            } catch (e: Exception) {
            }
        }

        fun getPicturesView(): RecyclerView {
            return itemView.findViewById(R.id.rv_feedback_history_pictures) as RecyclerView
        }

        fun getTimeView(): TextView {
            return itemView.findViewById(R.id.tv_time) as TextView
        }

        fun getContentView(): TextView {
            return itemView.findViewById(R.id.tv_content) as TextView
        }

        fun getAnswerView(): RecyclerView {
            return itemView.findViewById(R.id.rv_feedback_history_answer) as RecyclerView
        }
    }
}
