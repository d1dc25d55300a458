/*
 * Builds one comment row inside a shared container and fills it with the author, text, time, like
 * state and replies of an ArticleDetail.ArticleComment. Each holder inflates item_comment and
 * appends it to the ViewGroup it is given, so creating holders in sequence stacks rows in that
 * order. Replies are drawn through ReplyViewHolder.ReplyRenderer in one of three ways: the full
 * list in reply mode, a capped preview with a "remaining" line, or appended one by one. Likes and
 * "view all" clicks are posted on the default EventBus, and reply taps go through an
 * OnReplyListener to CommentEditViewHolder.startReply. The companion factories set the listeners
 * and flags before calling bind, because bind reads replyMode and adapterListener; refreshHolders
 * later removes the rows flagged show-all and rebuilds them at the end.
 */
package com.meltara.plugin.information.ui.comment

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.meltara.plugin.information.R
import com.meltara.plugin.information.data.model.ArticleDetail
import com.meltara.plugin.information.data.model2.Label
import com.meltara.plugin.information.data.model2.PageTypeResolver
import com.meltara.plugin.information.data.model2.TypedId
import com.meltara.plugin.information.ui.comment.ReplyViewHolder.OnReplyListener
import com.meldenix.gold.common.ui.BaseViewHolder
import com.meldenix.gold.common.util.DateUtil
import com.meldenix.gold.common.util.ImageLoader
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

class CommentViewHolder(view: View, activity: Activity) : BaseViewHolder<ArticleDetail.ArticleComment>(view) {

    private val activity: Activity = activity
    /**
     * Root of the inflated item_comment; if the constructor's view is not a ViewGroup, it and
     * every view field below stay null, and the !! accesses in bind then throw inside bind's
     * catch.
     */
    private var innerView: View? = null

    //评论回复
    private var replyContainer: LinearLayout?= null
    private var replyEditContainer: LinearLayout?= null

    //评论Item相关View
    private var avatar: ImageView?= null                  //头像
    private var userName: TextView?= null                 //用户名
    private var content: TextView?= null                 //评论信息
    private var publishTime: TextView?= null             //发布时间
    private var praiseText: TextView?= null              //点赞数量
    private var praiseIcon: ImageView?= null              //点赞Icon
    private var praiseLayout: LinearLayout?= null         //点赞View
    private var replyRemain: TextView?= null

    private var divider: View?= null                         //分割线和布局

    /**
     * Copied from data.id in bind and used for every event and renderer call; the companion's
     * removeMatchingHolders also reads it directly to match holders against fresh comments.
     */
    private var commentId = "" //当前评论的id

    //记录这条评论还有几条回复
    private var replyCount = 0
    //监听回复等操作
    private var adapterListener: CommentEditViewHolder? = null
    /**
     * Called by the reply-edit click with the name currently shown in userName and an empty second
     * argument.
     */
    private var onReplyListener: OnReplyListener? = null
    //是否为回复评论列表的模式
    private var replyMode = false
    //是否展开了回复
    private var isExpandByBrowser = false

    //view's data
    private var data:  ArticleDetail.ArticleComment? = null
    //页面控制 是否展示所有的回复
    private var isShowAllReply = false
    //最大展示条数
    private var maxReplyShow = 6
    /**
     * Every new holder adds another inflated child to the shared container, so the order of
     * creation decides the order of the rows on screen.
     */
    init {

        //设置的view
        if (view is ViewGroup) {
            val mView = View.inflate(activity, R.layout.item_comment, null)
            innerView = mView
            view.addView(mView)
            replyContainer = mView.findViewById(R.id.ll_reply)
            replyEditContainer = mView.findViewById(R.id.ll_reply_edit)

            avatar = mView.findViewById(R.id.iv_author)
            userName = mView.findViewById(R.id.tv_author)
            content = mView.findViewById(R.id.tv_author_message)
            praiseText = mView.findViewById(R.id.tv_like)
            publishTime = mView.findViewById(R.id.tv_author_time)
            replyRemain = mView.findViewById(R.id.tv_reply_remain)

            replyEditContainer!!.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(v: View?) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    onReplyListener?.onReply(userName!!.text.toString(), "");
                }
            })

            praiseIcon = mView.findViewById(R.id.iv_like)
            praiseLayout = mView.findViewById(R.id.ll_like)
            praiseLayout!!.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(v: View?) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    // Liking only switches on: once the icon is selected, further taps do nothing
                    // here, and nothing in this holder switches it back except bindLike.
                    if (!praiseIcon!!.isSelected) {
                        // The comment id is paired with a page type that PageTypeResolver works
                        // out from the hosting activity; whatever subscribes to TypedId carries
                        // the like further.
                        EventBus.getDefault().post(TypedId(commentId, PageTypeResolver.resolve(activity)))
                        praiseIcon!!.setImageResource(R.drawable.ico_zan_hover)
                        praiseIcon!!.isSelected = true
                        // "赞" is the label bindLike shows for zero likes, so the first like turns
                        // it into "1"; otherwise the shown number is parsed and raised, for
                        // example "12" becomes "13".
                        if ("赞" == praiseText!!.text.toString()) {
                            praiseText!!.text = "1"
                        } else {
                            praiseText!!.text = Integer.parseInt(praiseText!!.text.toString()).plus(1).toString()
                        }
                        data?.isLike = true
                        // The model is bumped together with the label so a later bind shows the
                        // same count; a null likeNum is left null.
                        data?.likeNum?.let {
                            data?.likeNum = data?.likeNum!!.plus(1)
                        }
                    }
                }
            })

            divider = mView.findViewById(R.id.include_divider)
        }
    }

    fun getActivity(): Activity {
        return activity
    }

    //设置是回复页面
    fun setReplyMode(mode: Boolean) {
        replyMode = mode
    }

    fun getReplyCount(): Int {
        return replyCount
    }

    fun setReplyCount(count: Int) {
        replyCount = count
    }

    fun setExpanded(expand: Boolean) {
        isExpandByBrowser = expand
    }

    fun isExpanded(): Boolean {
        return isExpandByBrowser
    }

    fun getComment(): ArticleDetail.ArticleComment? {
        return data
    }

    fun setShowAllReplies(state:Boolean) {
        isShowAllReply = state
    }

    fun isShowAllReplies(): Boolean {
        return isShowAllReply
    }

    fun getMaxVisibleReplies(): Int {
        return maxReplyShow
    }

    /**
     * A null comment returns early and leaves the previous content in the views; any exception
     * while binding is printed and swallowed, so a row can end up partly bound.
     */
    override fun bind(data: ArticleDetail.ArticleComment?) {
        if (data == null) return
        try {
            this.data = data
            commentId=data!!.id
            // The server value replaces the default of 6, and showReplies and appendReply compare
            // against it.
            maxReplyShow = data!!.maxReplyNum
            //头像
            ImageLoader.loadAvatar(data!!.user?.profileImage, avatar!!)
            userName?.text = data!!.user?.senderName

            content?.text = data!!.content
            publishTime?.text = DateUtil.formatCompactTime(data!!.time)

            //点赞
            bindLike(data)

            //回复
            bindReplies(data)

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun bindLike(data: ArticleDetail.ArticleComment) {
        // A count of 0 shows the text label "赞" instead of a number, which is the form the like
        // click handler checks for.
        if (data!!.likeNum.toString().isNullOrEmpty() || "0" == data.likeNum.toString()) {
            praiseText?.text = "赞"
        } else {
            praiseText?.text = data.likeNum.toString()
        }

        if (data!!.isLike) {
            //已赞
            praiseIcon!!.setImageResource(R.drawable.ico_zan_hover)
            praiseIcon!!.isSelected = true
        } else {
            //未赞
            praiseIcon!!.setImageResource(R.drawable.ico_fabulous)
            praiseIcon!!.isSelected = false
        }
    }

    private fun bindReplies(data: ArticleDetail.ArticleComment) {
        val replies = data!!.replies
        // The divider is hidden when there is no reply list at all, or when the host is
        // CommentReplyDetailActivity.
        if (replies == null || getActivity() is CommentReplyDetailActivity) {
            divider!!.setVisibility(View.GONE)
        }

        // In reply mode the count is the size of the loaded list (0 when null); otherwise it is
        // the server total replyNum, which can exceed what was loaded, e.g. replyNum 10 with 6
        // replies loaded.
        replyCount = if (replyMode) data!!.replies?.size ?: 0 else data.replyNum

        if (replies != null) {
            // Reply mode draws the whole list; in list mode an empty list only hides the divider
            // and a non-empty one goes through the capped preview.
            if (replyMode) {
                ReplyViewHolder.ReplyRenderer.renderReplyList(replyContainer!!, replies, commentId, this,
                        getActivity(), adapterListener)
            } else if (replies.isEmpty()) {
                divider!!.visibility = View.GONE
            } else {
                showReplies(replies, commentId)
            }
        }
    }

    /**
     * 在item中显示回复
     */
    private fun showReplies(replies: List<ArticleDetail.CommentReply>, commentId: String) {
        // The divider is made visible in both branches; only the "remaining" line depends on
        // whether replyCount exceeds the cap.
        if (replyCount > maxReplyShow) { //对于这条评论 有更多的回复
            replyRemain!!.setVisibility(View.VISIBLE)
            divider!!.setVisibility(View.VISIBLE)
        } else {
            replyRemain!!.setVisibility(View.GONE)
            divider!!.setVisibility(View.VISIBLE)
        }

        // The boolean passed to renderReplies is true when every reply fits under the cap and
        // false when the count is over it.
        if (replyCount <= maxReplyShow) {
            // 对于这条评论 不会出现查看更多的情况下
            ReplyViewHolder.ReplyRenderer.renderReplies(replyContainer!!, replies, commentId, this,
                    getActivity(), true, adapterListener)

        } else {
            // 对于这条评论，超过最大展示条数的回复不显示
            ReplyViewHolder.ReplyRenderer.renderReplies(replyContainer!!, replies, commentId, this,
                    getActivity(), false, adapterListener)
            // The remaining count is the total minus the cap, e.g. replyCount 9 with maxReplyShow
            // 6 formats reply_remain_show with 3.
            replyRemain!!.text =String.format(itemView.context.resources.getString(R.string.reply_remain_show),replyCount-maxReplyShow)
        }
        // The listener is set again on every call and marks the holder expanded before the Label
        // event, so the page can tell which row asked for its replies.
        replyRemain!!.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                //查看所有
                setExpanded(true)
                // 通知回复列表页面加载这个评论的所有回复
                EventBus.getDefault().post(Label(commentId))
            }
        })
    }

    /**
     * 装载回复数据
     * @param replies
     * @param commentId
     */
    @SuppressLint("StringFormatMatches")
    fun setReplies(replies: MutableList<ArticleDetail.CommentReply>, commentId: String) {
        // Adds to replies already in replyContainer through appendReplies, without changing
        // replyCount or data.
        ReplyViewHolder.ReplyRenderer.appendReplies(replyContainer!!, replies, commentId, this,
                getActivity(), adapterListener)
    }

    fun setAdapterListener(listener: CommentEditViewHolder?) {
        adapterListener = listener
    }

    fun setReplyListener(onReplyListener: OnReplyListener) {
        this.onReplyListener = onReplyListener
    }

    /**
     * 重新进行绑定
     */
    fun appendReply(reply: ArticleDetail.CommentReply) {
        // On the reply detail page the new reply is added directly and counted; anywhere else the
        // stored reply list is rebuilt and the preview is rendered again.
        val act = getActivity()
        if (act is CommentReplyDetailActivity) {
            replyCount++
            ReplyViewHolder.ReplyRenderer.addReply(replyContainer!!, reply, commentId, this,
                    getActivity(), adapterListener)
        } else {
            // 更新这条回复的所有回复列表
            val parentComment: ArticleDetail.ArticleComment? = data
            if (parentComment != null) {
                val pReplies = ArrayList<ArticleDetail.CommentReply>()
                if (parentComment.replies != null) {
                    // A new reply joins the preview only while it is under the cap: with 6
                    // existing replies and maxReplyShow 6 it is left out, but replyCount still
                    // rises to 7, so showReplies shows one remaining.
                    if (parentComment.replies!!.isNotEmpty()){
                        pReplies.addAll(parentComment.replies!!)
                        // 已有回复未达到最大展示条数时，才显示新回复
                        if (parentComment.replies!!.size < maxReplyShow) {
                            pReplies.add(reply)
                        }
                    }else{
                        pReplies.add(reply)
                    }
                } else {
                    pReplies.add(reply)
                }

                // The model now holds a fresh ArrayList, which is why the cast to MutableList in
                // the next call holds.
                parentComment.replies = pReplies
                replyCount++
                //更新回复数据
                showReplies(parentComment.replies as MutableList<ArticleDetail.CommentReply>, commentId)
            }
        }
    }

    companion object {
        /**
         * Null comments return an empty list and leave the container untouched; when isAppend is
         * false, the old rows are cleared before the new ones are added. The result keeps the
         * order of comments.
         */
        fun createHolders(contentView: ViewGroup, comments: List<ArticleDetail.ArticleComment>?, activity: Activity, isAppend: Boolean, adapterListener: CommentEditViewHolder?): ArrayList<CommentViewHolder> {

            val result = ArrayList<CommentViewHolder>()
            if (comments != null) {

                if (!isAppend) {
                    contentView.removeAllViews()
                }

                for (comment in comments) {
                    val holder = CommentViewHolder(contentView, activity)
                    holder.setAdapterListener(adapterListener)
                    // The shared result list and the other arguments are only stored by
                    // ReplyCallbackFromList; its onReply uses just the comment, the holder and
                    // adapterListener.
                    holder.setReplyListener(ReplyCallbackFromList(comment, holder, isAppend, contentView, comments, activity, adapterListener, result))
                    holder.bind(comment)
                    result.add(holder)
                }
            }

            return result
        }

        fun createHolder(contentView: ViewGroup, comment: ArticleDetail.ArticleComment, activity: Activity, adapterListener: CommentEditViewHolder?): CommentViewHolder {

            // A trailing empty-state view is taken out first so the new row lands above it, and it
            // is put back afterwards; an empty container also counts, so an empty-state view is
            // added after the first row as well.
            val isNeedReAddEmpty = removeEmptyView(contentView)
            val holder = CommentViewHolder(contentView, activity)
            // This flag is what refreshHolders uses to find the rows it has to rebuild.
            holder.setShowAllReplies(true)
            holder.setAdapterListener(adapterListener)
            holder.setReplyListener(ReplyCallbackFromHolder(holder, contentView, activity, adapterListener, comment))

            holder.bind(comment)
            if (isNeedReAddEmpty) {
                addEmptyView(contentView, activity)
            }
            return holder
        }

        fun createReplyHolder(contentView: ViewGroup, comment: ArticleDetail.ArticleComment, activity: Activity, adapterListener: CommentEditViewHolder?): CommentViewHolder {

            val holder = CommentViewHolder(contentView, activity)
            holder.setAdapterListener(adapterListener)
            holder.setReplyListener(ReplyCallbackFromComment(comment, holder, contentView, activity, adapterListener))
            // Must be set before bind so that bindReplies renders the full list and counts its
            // actual size.
            holder.setReplyMode(true)

            holder.bind(comment)

            return holder
        }

        fun addEmptyView(contentView: ViewGroup, activity: Activity) {
            contentView.addView(View.inflate(activity, R.layout.item_news_already_empty_with_comment, null))
        }

        // 最后一个子View是空页面时将其移除，返回是否需要重新添加空页面
        private fun removeEmptyView(contentView: ViewGroup): Boolean {
            // The last child counts as the empty state when it contains R.id.empty_text; any
            // exception gives false, so nothing is re-added.
            var isNeedReAddEmpty: Boolean
            try {
                if (contentView.childCount == 0) {
                    isNeedReAddEmpty = true
                } else if (contentView.getChildAt(contentView.childCount - 1).findViewById<TextView>(R.id.empty_text) != null) {
                    contentView.removeViewAt(contentView.childCount - 1)
                    isNeedReAddEmpty = true
                } else {
                    isNeedReAddEmpty = false
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                isNeedReAddEmpty = false
            }

            return isNeedReAddEmpty
        }

        /**
         * 根据回复列表来刷新Item
         * @param replies
         * @param holders
         * @param contentView
         * @param activity
         * @param adapterListener
         */
        fun refreshHolders(replies: List<ArticleDetail.ArticleComment>?, holders: MutableList<CommentViewHolder>?, contentView: ViewGroup, activity: Activity, adapterListener: CommentEditViewHolder?) {
            // Works in two passes over the same holders list, which is changed in place: first,
            // rows flagged show-all whose comment id appears in replies are dropped; then the
            // remaining flagged rows are dropped and rebuilt at the end of the container. Index i
            // of holders has to match child i of contentView.
            try {

                //重置所有回复在子View中的位置，方便在正式加载之后真得替换到正确的位置
                val dataMap = ArrayList<Int>()

                val totalReply = ArrayList<ArticleDetail.ArticleComment>()

                // The index list is cleared inside this call before reinsertHolders reuses it.
                removeMatchingHolders(holders, replies, contentView, dataMap)

                reinsertHolders(holders, totalReply, dataMap, contentView, activity, adapterListener)

            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }

        private fun removeMatchingHolders(holders: MutableList<CommentViewHolder>?, replies: List<ArticleDetail.ArticleComment>?, container: ViewGroup, dataMap: MutableList<Int>) {
            for (i in holders!!.indices) {
                val holder = holders[i]
                if (holder.isShowAllReplies()) {
                    val requestCommentId = holder.commentId
                    for (index in replies!!.indices) {
                        val reply = replies[index]
                        val repliesCommentId = reply.id
                        if (requestCommentId == repliesCommentId) {
                            dataMap.add(i)
                        }
                    }
                }
            }

            var count = 0
            for (position in dataMap) {
                // Indices were collected in ascending order, and each removal shifts the later
                // ones left by one, so count keeps an offset: for indices [1, 3], child 1 is
                // removed and then child 2.
                container.removeViewAt(position + count)
                holders.removeAt(position + count)
                count--
            }
            dataMap.clear()
        }

        private fun reinsertHolders(holders: MutableList<CommentViewHolder>?, totalReply: MutableList<ArticleDetail.ArticleComment>, dataMap: MutableList<Int>, container: ViewGroup, activity: Activity, adapterListener: CommentEditViewHolder?) {
            var count = 0
            for (i in holders!!.indices) {
                val holder = holders[i]
                if (holder.isShowAllReplies()) {
                    // The comments of flagged rows are collected before removal, so their bound
                    // data survives the rebuild.
                    val reply =  holder.getComment()
                    totalReply.add(reply!!)
                    dataMap.add(i)
                }
            }

            for (position in dataMap) {
                container.removeViewAt(position + count)
                holders.removeAt(position + count)
                count--
            }

            //添加数据
            for (reply in totalReply) {
                // createHolder appends to the end of the container (above any empty view) and to
                // holders, so every rebuilt show-all row moves to the bottom in its previous
                // relative order.
                holders.add(createHolder(container, reply,
                        activity, adapterListener))
            }
        }

        /**
         * Forwards a reply request to adapterListener with the comment's id, the holder and the
         * reply id; the other constructor values are only kept as properties.
         */
        class ReplyCallbackFromList(comment: ArticleDetail.ArticleComment, holder: CommentViewHolder, isAppend: Boolean, container: ViewGroup, comments: List<ArticleDetail.ArticleComment>, activity: Activity, adapterListener: CommentEditViewHolder?, result: ArrayList<CommentViewHolder>) : OnReplyListener  {
            val comment = comment
            var holder = holder
            val isAppend = isAppend
            val rootView = container
            val comments = comments
            val adapterListener = adapterListener
            val activity = activity
            val result = result
            override fun onReply(replyName: String, replyId: String) {
                adapterListener?.startReply(replyName, comment.id, holder, replyId)
            }
        }
        /**
         * Same forwarding as the list callback, for holders built by createHolder; the container
         * and activity are kept but not used in onReply.
         */
        class ReplyCallbackFromHolder(holder: CommentViewHolder, container: ViewGroup, activity: Activity, adapterListener: CommentEditViewHolder?, data: ArticleDetail.ArticleComment) : OnReplyListener {
            private var holder = holder
            val rootView = container
            val activity = activity
            val adapterListener = adapterListener
            val comment = data

            override fun onReply(replyName: String, replyId: String) {

                adapterListener?.startReply(replyName, comment.id, holder, replyId)

            }
        }
        /**
         * Reply-mode counterpart used by createReplyHolder; onReply likewise passes the comment id
         * and holder to startReply.
         */
        class ReplyCallbackFromComment(comment: ArticleDetail.ArticleComment, holder: CommentViewHolder, container: ViewGroup, activity: Activity, adapterListener: CommentEditViewHolder?) : OnReplyListener {
            val comment = comment
            val holder = holder
            val rootView = container
            val activity = activity
            val adapterListener = adapterListener

            override fun onReply(replyName: String, replyId: String) {
                adapterListener?.startReply(replyName, comment.id, holder, replyId)
            }
        }
    }
}
