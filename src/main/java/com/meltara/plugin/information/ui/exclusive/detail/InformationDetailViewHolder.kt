/*
 * Shows one article in a list holder: the constructor builds a ProgressWebView with JavaScript on
 * and adds it to the webview_container frame, and bind fills the web view and the header and
 * footer text and avatar views from an ArticleDetail. bind ends by calling updateLikeState, which
 * can also be called alone later when only the like state changes. Liked users' avatars are drawn
 * in rows of eight once the layout has a width. A "more" tile caps the list at 24 until clicked;
 * the click redraws with likesExpanded set and then notifies the OnShowLikeImagesListener.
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
import com.meltara.plugin.information.view.ProgressWebView
import com.meldenix.gold.common.ui.BaseViewHolder
import com.meldenix.gold.common.util.DateUtil
import com.meldenix.gold.common.util.DisplayUtil
import com.meldenix.gold.common.util.ImageLoader
import com.meldenix.gold.common.util.LogUtil
import com.meldenix.gold.common.util.AnalyticsHelperKt
import com.meldenix.gold.common.view.GifLoading

@SuppressLint("SetJavaScriptEnabled")
class InformationDetailViewHolder(view: View, hostContext: Context, activity: Activity) : BaseViewHolder<ArticleDetail>(view) {
    /**
     * Not taken from the layout; it is created in init from hostContext and activity and then
     * added to the container.
     */
    private val webView: ProgressWebView
    private val titleView = view.findViewById<TextView>(R.id.detail_title)
    private val likeButton = view.findViewById<Button>(R.id.like_btn)
    private val likeNumView: TextView? = view.findViewById<View>(R.id.tv_like_num) as TextView
    private val authorNameView: TextView? = view.findViewById<View>(R.id.tv_bottom_author_name) as TextView
    private val moreInfoView: TextView? = view.findViewById<View>(R.id.tv_bottom_more_information) as TextView
    private val bottomAuthorAvatarView: ImageView? = view.findViewById<View>(R.id.iv_bottom_author) as ImageView
    private val authorView: TextView? = view.findViewById<View>(R.id.tv_author) as TextView
    private val moreInformationView: TextView? = view.findViewById<View>(R.id.tv_more_information) as TextView
    private val authorAvatarView: ImageView? = view.findViewById<View>(R.id.iv_author) as ImageView
    private val readNumView: TextView? = view.findViewById<View>(R.id.tv_read) as TextView
    // 时间控件
    private val timeView: TextView? = view.findViewById<View>(R.id.tv_time) as TextView
    private val headerLikeView: TextView? = view.findViewById<View>(R.id.tv_header_like) as TextView

    val likesLayout: LinearLayout? = view.findViewById<View>(R.id.ll_likes) as LinearLayout
    private var onShowLikeImagesListener: OnShowLikeImagesListener? = null
    /**
     * Keeps the last list given to showLikeAvatars, so the "more" click can redraw from it.
     */
    var likeUsers: List<String>? = null
        private set
    /**
     * Once true, the 24-tile cap is skipped. bind never resets it, so it carries over to later
     * binds of this holder.
     */
    var likesExpanded: Boolean = false

    init {
        LogUtil.info("InformationDetailViewHolder context pkg:" + hostContext.packageName)
        webView = ProgressWebView(hostContext,activity)
        AnalyticsHelperKt.showWebView(webView)
        webView.isVerticalScrollBarEnabled = false

        val settings = webView.settings
        settings.javaScriptEnabled = true

        val layout = view.findViewById<View>(R.id.webview_container) as FrameLayout
        // Width fills the container and height wraps the page content.
        layout.addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun bind(detailModel: ArticleDetail) {
        // Keywords in the article body are linked before the HTML is loaded with a null base URL
        // as UTF-8.
        val content = KeywordLinker.linkifyKeywords(detailModel.content)

        webView.loadDataWithBaseURL(null, content, "text/html; charset=utf-8", "UTF-8", null)
        titleView!!.text = DisplayUtil.toHalfWidth(detailModel.title)
        timeView?.text = DateUtil.formatRelativeTime(DateUtil.parseDate(detailModel.time))
        readNumView?.text = String.format(itemView.context.resources.getString(R.string.read_num),detailModel.readNum)
        // updateLikeState sets this same text again a few lines below.
        headerLikeView?.text = String.format(itemView.context.resources.getString(R.string.like_header_num), detailModel.likeNum)
        authorView?.text = detailModel.author?.name
        ImageLoader.loadImage(detailModel.author?.image, authorAvatarView!!)
        moreInformationView?.text = detailModel.author?.position

        authorNameView?.text = detailModel.author?.name
        ImageLoader.loadImage(detailModel.author?.image, bottomAuthorAvatarView!!)
        moreInfoView?.text = detailModel.author?.position

        updateLikeState(detailModel.isLike, detailModel.likeNum)
        showLikeAvatars(detailModel.likeImages)
    }

    fun updateLikeState(like: Boolean, likeNum: Int) {
        if (like) {
            likeButton?.text = itemView.context.resources.getString(R.string.exclusive_action_liked)
            likeButton?.setBackgroundResource(R.drawable.round_grey_button)
        } else {
            likeButton?.text = itemView.context.resources.getString(R.string.exclusive_action_like)
            likeButton?.setBackgroundResource(R.drawable.selector_sign_in_button)
        }
        // A liked button is disabled, so this view offers no unlike. Selected mirrors the liked
        // state.
        likeButton?.isEnabled = !like
        likeButton?.isSelected = like
        likeNumView?.text = String.format(itemView.context.resources.getString(R.string.like_num), likeNum.toString())
        headerLikeView?.text = String.format(itemView.context.resources.getString(R.string.like_header_num), likeNum.toString())
    }

    fun bindSpinner(spinner:GifLoading){
        spinner.hide()
        webView.setSpinner(spinner)
    }

    //处理点赞用户的头像,每排显示8个,较合适
    fun showLikeAvatars(users: List<String>?) {
        // The old avatars are cleared before the empty check, so a null or empty list leaves the
        // area blank.
        likesLayout?.removeAllViews()
        likeUsers = users
        if (users==null || users.isEmpty()) {
            return
        }
        // The drawing is posted to the view's queue and reads likesLayout.width there. With a
        // width of 800, each row is 800 by 100 and each tile is 100 by 100.
        likesLayout?.post(Runnable {
            val width = likesLayout?.width
            var lineLayout: LinearLayout? = null
            for (indexedUser in users.withIndex()) {
                // Indices 0, 8, 16 and so on each start a new row, and later tiles go into it.
                if (indexedUser.index % 8 == 0) {
                    lineLayout = LinearLayout(context)
                    lineLayout.orientation = LinearLayout.HORIZONTAL
                    lineLayout.layoutParams = LinearLayout.LayoutParams(width!!, width / 8)
                    lineLayout.setPadding(0, 5, 0, 5)
                    likesLayout?.addView(lineLayout)
                }
                val imageView = ImageView(context)
                imageView.setImageResource(R.drawable.profile_user_picture)
                imageView.layoutParams = LinearLayout.LayoutParams(width!! / 8, width / 8)
                imageView.setPadding(10, 0, 10, 0)
                // With 30 users and the list collapsed, indices 0 to 22 get avatars, index 23
                // becomes the "more" tile, and the loop stops, leaving 24 tiles in 3 rows. With
                // exactly 24 users, all 24 avatars show.
                if (indexedUser.index == 23 && users.size > 24 && !likesExpanded) {
                    imageView.setImageResource(R.drawable.more)
                    lineLayout?.addView(imageView)
                    imageView.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View) {
                            // Set before the redraw, so the recursive call skips the cap and draws
                            // every user.
                            likesExpanded = true
                            //这么搞太蛋疼
                            likesLayout?.removeAllViews()
                            showLikeAvatars(likeUsers)
                            // 点击“更多”选项后通知监听者
                            onShowLikeImagesListener?.onShow()
                        }
                    })
                    break
                }
                // The avatar replaces the placeholder picture set on this tile above.
                ImageLoader.loadAvatar(indexedUser.value, imageView)
                lineLayout?.addView(imageView)
            }
        })

    }

    /**
     * Only one listener is held, and each call replaces the previous one.
     */
    fun setOnShowLikeImagesListener(onShowLikeImagesListener: OnShowLikeImagesListener) {
        this.onShowLikeImagesListener = onShowLikeImagesListener
    }

    /**
     * onShow runs after the expanded redraw has been posted, not after it has been drawn.
     */
    interface OnShowLikeImagesListener {
        fun onShow()
    }
}
