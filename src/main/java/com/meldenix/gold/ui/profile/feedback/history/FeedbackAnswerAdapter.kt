/*
 * Lists the replies under one feedback entry, and each row shows who replied, the text, a
 * formatted time and a grid of pictures. updateHistory stores the entry's feedback id and replaces
 * the reply list, while clearReplies empties the list. Binding picks the styling from the reply
 * type and then builds a new picture grid for the row. The answer link on customer service rows
 * posts an EventBus event carrying the stored feedback id, and the listener of that event opens
 * the reply layout.
 */
package com.meldenix.gold.ui.profile.feedback.history

import android.os.Build
import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.meldenix.gold.R
import com.meldenix.gold.common.util.DateUtil
import com.meldenix.gold.common.util.ImageLoader
import com.meldenix.gold.data.model.FeedbackHistory
import com.meldenix.gold.data.model.Reply
import com.meldenix.gold.ui.pictureselector.entity.LocalMedia
import com.makeramen.roundedimageview.RoundedImageView
import org.greenrobot.eventbus.EventBus

/**
 * Shows one row per reply of a single feedback entry. The user's name and avatar URL are used only
 * for the user's own replies.
 */
class FeedbackAnswerAdapter(private val userName: String? = "", private val userAvatarUrl: String? = "") : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list for the rows. It is only replaced as a whole by updateHistory or emptied by
     * clearReplies, and each of those is followed by notifyDataSetChanged.
     */
    private val replies = ArrayList<Reply>()
    /**
     * Starts at -1 until updateHistory runs. After that it holds the history's feedback id, which
     * is null when the history or its feedback is missing.
     */
    private var feedbackId: Int? = -1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every row is an answer row, so this cast holds as long as onCreateViewHolder only
        // creates AnswerViewHolder.
        bindAnswerViewHolder(holder as AnswerViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createAnswerViewHolder(parent, viewType)
    }

    /**
     * viewType is ignored because there is a single row layout. It is inflated without attaching,
     * so the RecyclerView can add it itself.
     */
    fun createAnswerViewHolder(parent: ViewGroup, viewType: Int): FeedbackAnswerAdapter.AnswerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_feedback_history_answer, parent, false)
        return AnswerViewHolder(view)
    }

    override fun getItemCount(): Int {
        return replies.size
    }

    fun bindAnswerViewHolder(holder: FeedbackAnswerAdapter.AnswerViewHolder, position: Int) {
        // Any exception thrown while binding is swallowed, and the row stays partly filled.
        try {
            // Inside this block, type, content, time and images refer to the fields of the reply
            // at this position.
            with(replies[position]) {
                // Type "0" is the user's own reply, with the user's avatar and no answer link.
                // Type "1" is a customer service reply, with the answer link shown. Any other type
                // skips this styling, so a recycled row keeps the name, colour and avatar it last
                // showed.
                when (type) {
                    "0" -> {
                        // Context.getColor exists only from API 23. On older devices the name
                        // keeps the colour set in the layout.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            holder.nameView?.setTextColor(holder.getItemContext().getColor(R.color.cmb_dark_grey));
                        }
                        holder.nameView?.text = holder.getItemContext().getString(R.string.answer_text_myself)
                        holder.answerTextView?.visibility = View.GONE
                        // ImageLoader receives the name and avatar URL given at construction,
                        // which default to empty strings, together with the row's avatar view.
                        ImageLoader.loadFeedBackHistoryImage(userName, userAvatarUrl, holder.answerImage!!)

                    }
                    "1" -> {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            holder.nameView?.setTextColor(holder.getItemContext().getColor(R.color.cmb_medium_grey));
                        }
                        holder.nameView?.text = holder.getItemContext().getString(R.string.answer_text)
                        holder.answerTextView?.visibility = View.VISIBLE
                        // A fixed drawable replaces whatever avatar the recycled row showed
                        // before.
                        holder.answerImage?.setImageResource(R.drawable.ic_customer_service)
                    }
                }
                // Content and time are set for every reply type, including unknown ones.
                holder.contentView?.text = content
                holder.timeView?.text = formatTime(time)

                // A new picture adapter and a three-column grid are attached on every bind, so a
                // recycled row never keeps the previous reply's images.
                var historyPictureAdapter = HistoryPictureAdapter()
                with(holder.pictureList) {
                    this?.setHasFixedSize(true);
                    // Three columns per grid row, so seven pictures take three rows holding 3, 3
                    // and 1.
                    val layoutManager = GridLayoutManager(holder.getItemContext(), 3)
                    this?.layoutManager = layoutManager;
                    this?.adapter = historyPictureAdapter;
                }
                setPictures(images, historyPictureAdapter)

                // The listener is set on every row, including the user's own replies where the
                // link is GONE; a GONE view receives no clicks.
                holder.answerTextView?.setOnClickListener {
                    // The id is read when the link is clicked, so it is whichever id the last
                    // updateHistory call stored.
                    EventBus.getDefault().post(FeedbackShowReplyLayoutEvent(feedbackId!!))
                }

            }


        } catch (e: Exception) {

        }
    }

    /**
     * An inner class, so it can reach the adapter. Each property below calls findViewById on every
     * read instead of caching the view.
     */
    inner class AnswerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun getItemContext(): Context {
            return itemView.context
        }

        val nameView: TextView?
            get() = itemView.findViewById<View>(R.id.tv_answer_name) as TextView

        val contentView: TextView?
            get() = itemView.findViewById<View>(R.id.tv_content) as TextView

        val timeView: TextView?
            get() = itemView.findViewById<View>(R.id.tv_time) as TextView

        val pictureList: RecyclerView?
            get() = itemView.findViewById<View>(R.id.rv_pictures) as RecyclerView

        val answerTextView: TextView?
            get() = itemView.findViewById<View>(R.id.tv_answer) as TextView

        val answerImage: RoundedImageView?
            get() = itemView.findViewById<View>(R.id.riv_answer) as RoundedImageView

    }


    /**
     * 把后台接口的时间转成根据约定显示时间
     */
    private fun formatTime(createTime: String): String {
        try {
            return DateUtil.getFeedbackTime(createTime)
        } catch (e: Exception) {
        }
        // A time that fails to convert is shown as an empty string.
        return ""
    }


    /**
     * 初始化答复列表
     */
    fun updateHistory(history: FeedbackHistory?) {
        // The id is updated even when the reply list turns out null or empty. In that case the
        // rows stay as they were; clearReplies is the only way to empty them.
        feedbackId = history?.feedback?.id

        val receivedReplies = history?.replies
        if (receivedReplies == null || receivedReplies.isEmpty()) {
            return
        }
        // The list is replaced rather than appended to, so after two updateHistory calls only the
        // second history's replies are shown.
        replies.clear()
        replies.addAll(receivedReplies)
        notifyDataSetChanged()
    }

    /**
     * Leaves feedbackId as it is; only updateHistory changes it.
     */
    fun clearReplies() {
        replies.clear()
        notifyDataSetChanged()
    }

    /**
     * 设置图片列表
     */
    private fun setPictures(images: List<String>, historyPictureAdapter: HistoryPictureAdapter) {
        try {
            // Paths are wrapped as LocalMedia so that HistoryPictureAdapter can take them through
            // setItems. If anything throws, setItems may never run and the error is dropped.
            val medias = ArrayList<LocalMedia>()
            // One LocalMedia is made for each image path, in order. An empty list gives an empty
            // grid.
            for (image in images) {
                val media = LocalMedia();
                media.setPath(image)
                medias.add(media)
            }
            historyPictureAdapter.setItems(medias)
        } catch (e: Exception) {
        }
    }
}
