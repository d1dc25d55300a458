/*
 * Renders the replies under one comment, one inflated row per reply added to a shared container,
 * and keeps the owning comment's reply list and count in step with those rows. Creating a holder
 * appends its row to the container, and `bind` fills in that row. The holder's click handlers
 * either forward a reply request to a listener or post like events on the default EventBus. The
 * companion functions build rows for a whole list, for appended pages or for a single reply. For
 * appended pages they also reorder rows so that locally added replies move to the end, and remove
 * earlier rows whose ids arrive again.
 */
package com.meltara.plugin.information.ui.comment

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.meltara.plugin.information.R
import com.meltara.plugin.information.data.model.ArticleDetail
import com.meltara.plugin.information.data.model2.CommentHolder
import com.meltara.plugin.information.data.model2.PageTypeResolver
import com.meltara.plugin.information.data.model2.TypedId
import com.meltara.plugin.information.ui.exclusive.detail.ExclusiveDetailActivity
import com.meltara.plugin.information.ui.exclusive.detail.MarketDetailActivity
import com.meldenix.gold.common.ui.BaseViewHolder
import com.meldenix.gold.common.util.DateUtil
import com.meldenix.gold.common.util.ImageLoader
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

/**
 * The passed view must be a ViewGroup; otherwise no row is inflated, every view field stays null,
 * and the `!!` in `bind`, `hideDivider` and `showHeaderDivider` throws.
 */
class ReplyViewHolder(view: View, val activity: Activity) :
        BaseViewHolder<ArticleDetail.CommentReply>(view) {

    private var replyView: View? = null
    private var replyContainer: LinearLayout? = null
    private var authorAvatar: ImageView? = null
    private var authorNameText: TextView? = null
    private var messageText: TextView? = null
    private var likeCountText: TextView? = null
    private var timeText: TextView? = null
    private var replyEditLayout: LinearLayout? = null
    private var dividerView: View? = null
    private var likeIcon: ImageView? = null
    private var likeLayout: LinearLayout? = null
    private var headerDividerLayout: FrameLayout? = null
    private var replyListener: OnReplyListener? = null
    /**
     * Holds the bound reply's id, set by `bind`; it is sent with reply requests and like events,
     * so clicks before `bind` send the initial value.
     */
    private var commentId: String = ""
    /**
     * Last bound reply; the like handler updates its liked flag and count so the model matches the
     * row.
     */
    private var reply: ArticleDetail.CommentReply? = null
    /**
     * Prefix shown before the message, rebuilt on every `bind` so a recycled holder never keeps an
     * earlier receiver label.
     */
    private var replyName: String = ""

    init {
        if (view is ViewGroup) {
            // Inflated without a parent and then added explicitly, so each new holder appends
            // exactly one row to the end of the container.
            replyView = View.inflate(activity, R.layout.item_comment_reply, null)
            view.addView(replyView)
            replyContainer = replyView?.findViewById(R.id.ll_reply)
            authorAvatar = replyView?.findViewById(R.id.iv_author)
            authorNameText = replyView?.findViewById(R.id.tv_author)
            messageText = replyView?.findViewById(R.id.tv_author_message)
            likeCountText = replyView?.findViewById(R.id.tv_like)
            timeText = replyView?.findViewById(R.id.tv_author_time)
            replyEditLayout = replyView?.findViewById(R.id.ll_reply_edit)
            dividerView = replyView?.findViewById(R.id.include_divider)
            replyEditLayout!!.setOnClickListener(
                object : android.view.View.OnClickListener {
                    @SensorsDataInstrumented
                    override fun onClick(view: View) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        // Without a listener the tap is only tracked and does nothing else.
                        val listener = replyListener ?: return
                        // Passes the sender name currently displayed, not one re-read from the
                        // model, together with the bound reply id.
                        listener.onReply(authorNameText!!.text.toString(), commentId)
                    }
                },
            )
            likeIcon = replyView?.findViewById(R.id.iv_like)
            likeLayout = replyView?.findViewById(R.id.ll_like)
            likeLayout!!.setOnClickListener(
                object : android.view.View.OnClickListener {
                    @SensorsDataInstrumented
                    override fun onClick(view: View) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        val icon = likeIcon!!
                        // Liking is one-way here: a tap on an already selected icon does nothing,
                        // and the selected flag is what blocks a repeated like.
                        if (!icon.isSelected) {
                            // The id event is posted before the row changes, so subscribers see it
                            // even if the count update below fails.
                            EventBus.getDefault().post(TypedId(commentId, PageTypeResolver.resolve(activity)))
                            icon.setImageResource(R.drawable.ico_zan_hover)
                            icon.isSelected = true
                            val countView = likeCountText!!
                            val currentLike = countView.text
                            // "赞" is shown while nobody has liked the reply yet
                            if ("赞" == currentLike.toString()) {
                                countView.text = "1"
                            } else {
                                // Example: a count of "4" becomes "5". Any other non-numeric text
                                // would make `toInt` throw.
                                countView.text = (currentLike.toString().toInt() + 1).toString()
                            }
                            reply?.setLike(true)
                            val currentReply = reply
                            if (currentReply != null) {
                                currentReply.getLikeNum()
                                val replyForCount = reply
                                if (replyForCount != null) {
                                    val likeNum = reply?.getLikeNum()
                                    // Keeps the model count one ahead, matching the text just
                                    // shown, so a later `bind` of the same object shows the same
                                    // number.
                                    replyForCount.setLikeNum(likeNum!! + 1)
                                }
                            }
                            // Posts the updated reply object itself, so subscribers receive it
                            // already marked as liked with the raised count.
                            EventBus.getDefault().post(CommentHolder(reply))
                        }
                    }
                },
            )
            headerDividerLayout = replyView?.findViewById(R.id.fl_header_divider)
        }
    }

    override fun bind(p: ArticleDetail.CommentReply?) {
        // A null item leaves the row showing whatever an earlier bind set.
        val item = p ?: return
        reply = item
        commentId = item.getId()

        val avatarUrl = item.getUser()?.getProfileImage()
        val avatarView = authorAvatar!!
        ImageLoader.loadAvatar(avatarUrl, avatarView)
        authorNameText?.text = item.getUser()?.getSenderName()

        val userReplyName = item.getUser()?.getReceivedName()
        // Null or empty receiver names give no prefix. Otherwise the name is wrapped in a reply
        // label, so a message reads as label, name, colon, then content.
        if (userReplyName?.isEmpty() != false) {
            this.replyName = ""
        } else {
            this.replyName = "回复$userReplyName："
        }

        messageText?.text = replyName + item.getContent()
        timeText?.text = DateUtil.formatRelativeString(item.getTime())

        val likeText = item.getLikeNum().toString()
        // A count of 0 shows the placeholder word instead of a number, which the like handler
        // above relies on. For example, 0 shows the placeholder and 7 shows "7".
        if (likeText.isNotEmpty() && likeText != "0") {
            likeCountText?.text = likeText
        } else {
            likeCountText?.text = "赞"
        }

        // The selected flag is set from the model here, so the like handler's one-way guard
        // follows the server state.
        if (item.isLike()) {
            val icon = likeIcon!!
            icon.setImageResource(R.drawable.ico_zan_hover)
            icon.isSelected = true
        } else {
            val icon = likeIcon!!
            icon.setImageResource(R.drawable.ico_fabulous)
            icon.isSelected = false
        }
    }

    /**
     * Hides only this row's bottom divider; the row itself stays visible.
     */
    fun hideDivider() {
        dividerView!!.visibility = View.GONE
    }

    fun showHeaderDivider() {
        headerDividerLayout!!.visibility = View.VISIBLE
    }

    /**
     * A functional interface, so callers can pass a lambda; every companion builder wires it to
     * `CommentEditViewHolder.startReply`.
     */
    fun interface OnReplyListener {
        fun onReply(replyName: String, replyId: String)
    }

    fun setReplyListener(listener: OnReplyListener) {
        this.replyListener = listener
    }

    companion object ReplyRenderer {
        // Removes the views and entries of existing replies that also arrive in the new batch
        private fun removeDuplicateViews(
                existingReplies: List<ArticleDetail.CommentReply>,
                newReplies: List<ArticleDetail.CommentReply>,
                commentContent: ViewGroup,
                indicesToRemove: MutableList<Int>,
        ) {

            for (i in existingReplies.indices) {
                for (newReply in newReplies) {
                    // Each match records index i once per equal new reply, so ids repeated within
                    // the new batch record the same index more than once.
                    if (existingReplies[i].getId() == newReply.getId() && commentContent != null) {
                        indicesToRemove.add(i)
                    }
                }
            }
            // each removal shifts the following indices down by one
            var removeOffset = 0
            for (index in indicesToRemove) {
                // Indices are in ascending order, so the offset turns each recorded index into the
                // position after earlier removals. Example: indices [1, 3] remove position 1 and
                // then position 2.
                commentContent!!.removeViewAt(index + removeOffset)
                (existingReplies as MutableList<ArticleDetail.CommentReply>).removeAt(index + removeOffset)
                removeOffset--
            }
            // Cleared because the same list is reused by `removeHiddenReplies` right after.
            indicesToRemove.clear()
        }

        // Moves locally added replies out of the list and the container so they can be appended again
        private fun removeHiddenReplies(
                existingReplies: List<ArticleDetail.CommentReply>,
                commentContent: ViewGroup,
                hiddenReplies: MutableList<ArticleDetail.CommentReply>,
                indicesToRemove: MutableList<Int>,
        ) {

            for (i in existingReplies.indices) {
                val reply = existingReplies[i]
                // Rows flagged as added items are collected in their existing order, so they keep
                // their relative order when appended again.
                if (reply.isAddItem() && commentContent != null) {
                    hiddenReplies.add(reply)
                    indicesToRemove.add(i)
                }
            }
            var removeOffset = 0
            for (index in indicesToRemove) {
                if (commentContent != null) {
                    commentContent.removeViewAt(index + removeOffset)
                }
                (existingReplies as MutableList<ArticleDetail.CommentReply>).removeAt(index + removeOffset)
                removeOffset--
            }
        }

        /**
         * Called after the new rows are already in the container. It first drops earlier
         * duplicates, then moves added-item rows to the end. Any exception is printed and the
         * reply list may be left half updated.
         */
        private fun mergeReplies(
                existingReplies: List<ArticleDetail.CommentReply>,
                newReplies: List<ArticleDetail.CommentReply>,
                commentContent: ViewGroup,
                commentId: String,
                commentViewHolder: CommentViewHolder,
                activity: Activity,
                commentEditViewHolder: CommentEditViewHolder?,
        ) {
            try {
                val indicesToRemove: MutableList<Int> = ArrayList()
                val hiddenReplies: MutableList<ArticleDetail.CommentReply> = ArrayList()

                removeDuplicateViews(existingReplies, newReplies, commentContent, indicesToRemove)
                updateReplyList(
                        existingReplies,
                        commentContent,
                        hiddenReplies,
                        indicesToRemove,
                        commentViewHolder,
                        commentEditViewHolder,
                        activity,
                        newReplies,
                        commentId,
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun updateReplyList(
                existingReplies: List<ArticleDetail.CommentReply>,
                commentContent: ViewGroup,
                hiddenReplies: MutableList<ArticleDetail.CommentReply>,
                indicesToRemove: MutableList<Int>,
                commentViewHolder: CommentViewHolder,
                commentEditViewHolder: CommentEditViewHolder?,
                activity: Activity,
                newReplies: List<ArticleDetail.CommentReply>,
                commentId: String,
        ) {

            // The hidden replies must come out before `allReplies` is built, so that they end up
            // after the new batch and are not counted twice.
            removeHiddenReplies(
                    existingReplies,
                    commentContent,
                    hiddenReplies,
                    indicesToRemove,
            )
            val allReplies: MutableList<ArticleDetail.CommentReply> = ArrayList()
            // Throws if the comment or its reply list is null; the caller catches this and prints
            // it.
            allReplies.addAll(commentViewHolder.getComment()?.getReplies()!!)
            allReplies.addAll(newReplies)
            for (reply in hiddenReplies) {
                // `addReply` appends the row and also adds the reply to the old list object, but
                // that list is replaced by `allReplies` at the end.
                addReply(
                        commentContent,
                        reply,
                        commentId,
                        commentViewHolder,
                        activity,
                        commentEditViewHolder,
                )
                allReplies.add(reply)
            }
            commentViewHolder.getComment()?.setReplies(allReplies)
            // Overwrites the per-reply increments made in `appendReplies` with the merged total.
            // Example: 2 kept, 3 new and 1 hidden give 6.
            commentViewHolder.setReplyCount(allReplies.size)
        }

        /**
         * Appends a page of replies below those already shown, then merges the page into the
         * comment's stored list.
         */
        fun appendReplies(
                contentView: ViewGroup,
                replies: List<ArticleDetail.CommentReply>?,
                commentId: String,
                commentViewHolder: CommentViewHolder,
                activity: Activity,
                commentEditViewHolder: CommentEditViewHolder?,
        ) {
            if (replies == null) return
            var index = 0
            for (reply in replies) {
                val holder = ReplyViewHolder(contentView, activity)
                holder.setReplyListener(
                        object : OnReplyListener {
                            override fun onReply(replyName: String, replyId: String) {
                                val editViewHolder = commentEditViewHolder ?: return
                                editViewHolder.startReply(replyName, commentId, commentViewHolder, replyId)
                            }
                        },
                )
                holder.bind(reply)
                // Counts up as each row is built, so a listener reading the count mid-loop sees
                // the partial value until the merge sets the final total.
                commentViewHolder.setReplyCount(commentViewHolder.getReplyCount() + 1)
                if (activity is ExclusiveDetailActivity || activity is MarketDetailActivity) {
                    // On the two detail screens, the last row of the batch loses its divider, even
                    // though hidden replies may later be appended below it.
                    if (index == replies.size - 1) {
                        holder.hideDivider()
                    }
                }
                index++
            }
            try {
                // The stored list is passed as `existingReplies` and is changed in place by the
                // removal steps.
                mergeReplies(
                        commentViewHolder.getComment()?.getReplies()!!,
                        replies,
                        contentView,
                        commentId,
                        commentViewHolder,
                        activity,
                        commentEditViewHolder,
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Rebuilds the container from scratch: every existing row is removed first, and the
         * comment's reply list and count are left untouched.
         */
        fun renderReplies(
                contentView: ViewGroup,
                replies: List<ArticleDetail.CommentReply>?,
                commentId: String,
                commentViewHolder: CommentViewHolder,
                activity: Activity,
                isInitialRender: Boolean,
                commentEditViewHolder: CommentEditViewHolder?,
        ) {

            if (replies == null) return
            contentView.removeAllViews()
            var index = 0
            for (reply in replies) {
                val holder = ReplyViewHolder(contentView, activity)
                holder.setReplyListener(
                        object : OnReplyListener {
                            override fun onReply(replyName: String, replyId: String) {
                                val editViewHolder = commentEditViewHolder ?: return
                                editViewHolder.startReply(replyName, commentId, commentViewHolder, replyId)
                            }
                        },
                )
                holder.bind(reply)
                if (activity is ExclusiveDetailActivity || activity is MarketDetailActivity) {
                    // On the detail screens, only the last row of a short thread, both in the list
                    // given and in the stored count, loses its divider. Example: 3 replies with a
                    // count of 3 hides it on the third row, while a count of 5 keeps it.
                    if (replies.size <= 3 &&
                                    index == replies.size - 1 &&
                                    commentViewHolder.getReplyCount() <= 3
                    ) {
                        holder.hideDivider()
                    }
                }
                index++
            }
        }

        /**
         * Like `renderReplies`, but it neither clears the container nor checks the reply count: it
         * appends all rows and hides the last divider on the detail screens.
         */
        fun renderReplyList(
                contentView: ViewGroup,
                replies: List<ArticleDetail.CommentReply>?,
                commentId: String,
                commentViewHolder: CommentViewHolder,
                activity: Activity,
                commentEditViewHolder: CommentEditViewHolder?,
        ) {
            if (replies == null) return
            var index = 0
            for (reply in replies) {
                val holder = ReplyViewHolder(contentView, activity)
                holder.setReplyListener(
                        object : OnReplyListener {
                            override fun onReply(replyName: String, replyId: String) {
                                val editViewHolder = commentEditViewHolder ?: return
                                editViewHolder.startReply(replyName, commentId, commentViewHolder, replyId)
                            }
                        },
                )
                holder.bind(reply)
                if (activity is ExclusiveDetailActivity || activity is MarketDetailActivity) {
                    if (index == replies.size - 1) {
                        holder.hideDivider()
                    }
                }
                index++
            }
        }

        /**
         * Appends one reply row, usually one just posted, and records the reply in the comment's
         * stored list without changing the count.
         */
        fun addReply(
                contentView: ViewGroup,
                reply: ArticleDetail.CommentReply,
                commentId: String,
                commentViewHolder: CommentViewHolder,
                activity: Activity,
                commentEditViewHolder: CommentEditViewHolder?,
        ) {
            val holder = ReplyViewHolder(contentView, activity)
            holder.setReplyListener(
                    object : OnReplyListener {
                        override fun onReply(replyName: String, replyId: String) {
                            val editViewHolder = commentEditViewHolder ?: return
                            editViewHolder.startReply(replyName, commentId, commentViewHolder, replyId)
                        }
                    },
            )
            holder.bind(reply)
            if (activity is ExclusiveDetailActivity || activity is MarketDetailActivity) {
                val replyCount = commentViewHolder.getReplyCount()
                // On the detail screens, a count of 1 or 2 shows the header divider on the new
                // row. A count of 3 or less also hides its bottom divider, so a count of 3 hides
                // only the bottom one.
                if (1 <= replyCount && 2 >= replyCount) {
                    holder.showHeaderDivider()
                }
                if (commentViewHolder.getReplyCount() <= 3) {
                    holder.hideDivider()
                }
            }
            try {
                // The list is extended only if its runtime type is mutable. Read-only lists are
                // skipped silently, and a null comment is caught and printed.
                if (commentViewHolder.getComment()!!.getReplies() is ArrayList<*>) {
                    (commentViewHolder.getComment()!!
                                    .getReplies() as ArrayList<ArticleDetail.CommentReply>)
                            .add(reply)
                } else if (commentViewHolder.getComment()!!.getReplies() is MutableList<*>) {
                    (commentViewHolder.getComment()!!
                                    .getReplies() as MutableList<ArticleDetail.CommentReply>)
                            .add(reply)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
