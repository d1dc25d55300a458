/*
 * Binds an ArticleDetail to the article detail screen: a video player with a cover, an HTML body
 * in a WebView built in code, the title, time, read and like counts, the author block shown in two
 * places, and a grid of liker avatars. bind fills every view and then hands off to updateLikeState
 * and showLikeAvatars, which callers can also invoke alone after a like changes. The avatar grid
 * is built in a posted Runnable so the container's measured width is known. It shows at most 24
 * slots until the "more" slot is tapped, which sets allLikesShown, rebuilds from likeAvatarUrls
 * and notifies the registered LikeImagesListener.
 */
package com.meltara.plugin.information.ui.exclusive.detail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.meltara.plugin.information.R
import com.meltara.plugin.information.data.model.ArticleDetail
import com.meltara.plugin.information.helper.KeywordLinker
import com.meltara.plugin.information.ui.market.detail.MarketControlPanel
import com.meltara.plugin.information.view.ProgressWebView
import com.meldenix.gold.common.ui.BaseViewHolder
import com.meldenix.gold.common.util.DateUtil
import com.meldenix.gold.common.util.DisplayUtil
import com.meldenix.gold.common.util.ImageLoader
import com.meldenix.gold.common.util.LogUtil
import com.meldenix.gold.common.util.AnalyticsHelperKt
import com.meldenix.gold.common.view.GifLoading
import org.salient.artplayer.VideoView

class ExclusiveDetailViewHolder @SuppressLint("SetJavaScriptEnabled") constructor(view: View, hostContext: Context, activity: Activity) : BaseViewHolder<ArticleDetail>(view) {

    private var titleView: TextView? = view.findViewById(R.id.detail_title)
    private var likeButton: Button? = view.findViewById(R.id.like_btn)
    /**
     * Holds the list last passed to showLikeAvatars so the "more" click can rebuild the grid from
     * it; only this class can set it.
     */
    var likeAvatarUrls: List<String>? = null
        private set
    /**
     * Assigned in init rather than looked up in the layout, because the WebView is created from
     * hostContext and activity.
     */
    private var webView: ProgressWebView

    init {
        LogUtil.info("InformationDetailViewHolder context pkg:" + hostContext.packageName)
        webView = ProgressWebView(hostContext, activity)
        AnalyticsHelperKt.showWebView(webView)
        webView.isVerticalScrollBarEnabled = false
        webView.settings.javaScriptEnabled = true
        val webViewContainer = view.findViewById<View>(R.id.webview_container) as FrameLayout
        // WRAP_CONTENT height lets the container grow with the rendered page instead of scrolling
        // inside it, which is why the vertical scrollbar is turned off.
        val webViewParam = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        webViewContainer.addView(webView, webViewParam)
    }

    /**
     * Property initializers and init blocks run in the order they are written, so these lookups
     * happen after the WebView has been added.
     */
    private val likeNumView: TextView? = view.findViewById<View>(R.id.tv_like_num) as TextView
    private val authorNameView: TextView? = view.findViewById<View>(R.id.tv_bottom_author_name) as TextView
    private val moreInfoView: TextView? = view.findViewById<View>(R.id.tv_bottom_more_information) as TextView
    private val bottomAuthorImage: ImageView? = view.findViewById<View>(R.id.iv_bottom_author) as ImageView

    private val authorView: TextView? = view.findViewById<View>(R.id.tv_author) as TextView
    private val authorMoreInfoView: TextView? = view.findViewById<View>(R.id.tv_more_information) as TextView
    private val authorImage: ImageView? = view.findViewById<View>(R.id.iv_author) as ImageView
    private val readCountView: TextView? = view.findViewById<View>(R.id.tv_read) as TextView
    private val timeView: TextView? = view.findViewById<View>(R.id.tv_time) as TextView
    private val headerLikeView: TextView? = view.findViewById<View>(R.id.tv_header_like) as TextView
    val likesLayout: LinearLayout? = view.findViewById<View>(R.id.ll_likes) as LinearLayout
    private val videoView: VideoView? = view.findViewById<View>(R.id.video_view) as VideoView

    override fun bind(detailModel: ArticleDetail) {
        // A fresh control panel is created on every bind, and the cover ImageView is found inside
        // that panel, not in the item layout.
        val controlPanel = MarketControlPanel(context)
        videoView?.setUp(detailModel.mediaUrl)
        videoView?.setControlPanel(controlPanel)
        // A null videoImage becomes an empty string before it reaches the loader.
        var videoCover = detailModel.videoImage ?: ""
        val videoCoverImgView = controlPanel.findViewById<ImageView>(R.id.video_cover)
        ImageLoader.loadImage(videoCover, videoCoverImgView)
        // The body is passed through KeywordLinker before loading, with no base or history URL and
        // an explicit UTF-8 charset.
        webView.loadDataWithBaseURL(null, KeywordLinker.linkifyKeywords(detailModel.content), "text/html; charset=utf-8", "UTF-8", null)
        // The non-null assertion throws if the layout has no detail_title view.
        titleView!!.text = DisplayUtil.toHalfWidth(detailModel.title)
        timeView?.text = DateUtil.formatRelativeTime(DateUtil.parseDate(detailModel.time))
        var readNumTemplate = itemView.context.resources.getString(R.string.read_num)
        readCountView?.text = String.format(readNumTemplate, detailModel.readNum)
        var likeNumText = itemView.context.resources.getString(R.string.like_header_num)
        // updateLikeState, called at the end of bind, sets this same view again from the string
        // form of likeNum.
        headerLikeView?.text = String.format(likeNumText, detailModel.likeNum)
        var author = detailModel.author
        authorView?.text = author?.name
        // Both author images use non-null assertions, while author?.image may still be null when
        // the article has no author.
        ImageLoader.loadAuthorImage(author?.image, authorImage!!)
        authorMoreInfoView?.text = author?.position
        authorNameView?.text = author?.name
        ImageLoader.loadAuthorImage(author?.image, bottomAuthorImage!!)
        moreInfoView?.text = author?.position
        updateLikeState(detailModel.isLike, detailModel.likeNum)
        showLikeAvatars(detailModel.likeImages)
    }

    /**
     * A liked state disables the button so it cannot be pressed again and marks it selected; the
     * unliked state re-enables it. Both count views are formatted with likeNum converted to a
     * String.
     */
    fun updateLikeState(isLiked: Boolean, likeNum: Int) {
        if (isLiked) {
            likeButton?.text = itemView.context.resources.getString(R.string.exclusive_action_liked)
            likeButton?.setBackgroundResource(R.drawable.round_grey_button)
        } else {
            likeButton?.text = itemView.context.resources.getString(R.string.exclusive_action_like)
            likeButton?.setBackgroundResource(R.drawable.selector_sign_in_button)
        }
        likeButton?.isEnabled = !isLiked
        likeButton?.isSelected = isLiked

        var likeNumText = itemView.context.resources.getString(R.string.like_num)
        likeNumView?.text = String.format(likeNumText, likeNum.toString())

        likeNumText = itemView.context.resources.getString(R.string.like_header_num)
        headerLikeView?.text = String.format(likeNumText, likeNum.toString())
    }

    /**
     * Shows the spinner at once and gives it to the WebView through setSpinner.
     */
    fun attachSpinner(spinner: GifLoading) {
        spinner.show()
        webView.setSpinner(spinner)
    }

    /**
     * Once set to true, nothing in this class resets it, so later calls to showLikeAvatars show
     * every avatar.
     */
    var allLikesShown = false
    fun showLikeAvatars(likeImages: List<String>?) {
        likeAvatarUrls = likeImages
        // A null or empty list returns before posting, so avatars already in likesLayout are not
        // cleared.
        if (likeImages == null || likeImages.isEmpty()) {
            return
        }
        // Posting defers the work until likesLayout has been laid out, so width holds the measured
        // size.
        likesLayout?.post(object : Runnable {
            override fun run() {
                // Each slot is width/8 square; with a width of 800, each row is 800 by 100 and
                // each avatar is 100 by 100 with 10 px side padding.
                var likesViewMaxWidth = likesLayout?.width
                likesLayout?.removeAllViews()
                var imageRowView: LinearLayout? = null
                likeImages.forEachIndexed { index, imageUrl ->
                    // Eight avatars per row
                    if (index % 8 == 0) {
                        imageRowView = LinearLayout(context)
                        imageRowView!!.orientation = LinearLayout.HORIZONTAL
                        var chunkParam = LinearLayout.LayoutParams(likesViewMaxWidth!!, likesViewMaxWidth / 8)
                        imageRowView!!.layoutParams = chunkParam
                        imageRowView!!.setPadding(0, 5, 0, 5)
                        likesLayout?.addView(imageRowView)
                    }
                    val imageView = ImageView(context)
                    imageView.setImageResource(R.drawable.profile_user_picture)
                    var viewParam = LinearLayout.LayoutParams(likesViewMaxWidth!! / 8, likesViewMaxWidth / 8)
                    imageView.layoutParams = viewParam
                    imageView.setPadding(10, 0, 10, 0)
                    // Until expanded, the 24th slot shows a "more" button when there are more avatars
                    if (index == 23 && likeImages.size > 24 && !allLikesShown) {
                        imageView.setImageResource(R.drawable.more)
                        imageRowView?.addView(imageView)
                        imageView.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // The click sets the flag first, so the rebuild from the stored
                                // list skips the "more" slot and shows every avatar.
                                allLikesShown = true
                                likesLayout?.removeAllViews()
                                showLikeAvatars(likeAvatarUrls)
                                likeImagesListener?.onShowLikeImages()
                            }
                        })
                        return
                    } else {
                        // The placeholder set above stays visible until loadAvatar replaces it.
                        ImageLoader.loadAvatar(imageUrl, imageView)
                    }
                    imageRowView?.addView(imageView)
                }
            }
        })
    }

    /**
     * This listener is optional; while it is null, the "more" click only expands the grid.
     */
    private var likeImagesListener: LikeImagesListener? = null

    fun setLikeImagesListener(onShowLikeImagesListener: LikeImagesListener) {
        likeImagesListener = onShowLikeImagesListener
    }

    /**
     * Called after the avatar grid has been expanded to show every liker.
     */
    interface LikeImagesListener {
        fun onShowLikeImages()
    }
}
