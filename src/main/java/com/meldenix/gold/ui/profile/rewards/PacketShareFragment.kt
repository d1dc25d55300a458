/*
 * Shows a reward-sharing screen inside an error container, loads share data through CouponsHelper
 * and lets the user share that content through the wechatMoments or wechatSession target of
 * ShareSdk. onCreateView builds the views and the share manager. onViewCreated then starts the
 * data load and an expiry check, whose callbacks update the date text and header image. A failed
 * load switches the container to its error state, and tapping the container calls loadData again.
 * Share errors are turned into toast messages.
 */
package com.meldenix.gold.ui.profile.rewards

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.meldenix.gold.CMBGoldApplication
import com.meldenix.gold.R
import com.meldenix.gold.common.view.errorcontainer.ErrorContainerLayout
import com.meldenix.gold.data.api.CouponApi
import com.meldenix.gold.data.api.ShareApi
import com.meldenix.gold.share.ShareSdk
import com.meldenix.gold.share.handler.ShareError
import com.meldenix.gold.share.handler.ShareListener
import showToast

class PacketShareFragment : Fragment(), View.OnClickListener {
    private lateinit var errorContainerLayout: ErrorContainerLayout
    private lateinit var hostActivity: PacketShareActivity
    private lateinit var contentView: View
    private lateinit var shareManager: ShareSdk

    companion object {
        fun newInstance(): PacketShareFragment {
            var fragment = PacketShareFragment()
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Builds the screen's component from the application component and injects this fragment
        // during onCreate, before any view exists.
        PacketShareComponentImpl.builder().module(CMBGoldApplication.from(context).component)
                .build().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.activity_error_container_layout, container, false)
        // The host must be PacketShareActivity, because it supplies setSupportActionBar for the
        // toolbar; any other host makes this cast throw.
        hostActivity = activity as PacketShareActivity
        var toolbar = view.findViewById<View>(R.id.toolbar) as Toolbar
        hostActivity.setSupportActionBar(toolbar)
        errorContainerLayout = view.findViewById<View>(R.id.error_container_layout) as ErrorContainerLayout
        // The share layout is inflated on its own and handed to the container, so its buttons are
        // looked up on contentView and not on the returned view.
        contentView = inflater.inflate(R.layout.activity_packet_share, null)
        errorContainerLayout.showContent()
        errorContainerLayout.setContentView(contentView)
        // Must run after contentView and errorContainerLayout are assigned, since both are
        // lateinit and are used here.
        setClickListeners()
        shareManager = ShareSdk()
        // Set up here so that shareManager is ready before any button click reaches onClick.
        shareManager.init(hostActivity)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadData()

        // Only an expired result changes anything: the header image is swapped. If the view is
        // already gone, the safe call skips the update.
        CouponsHelper.isActivityExpired(CMBGoldApplication.get().component.retrofit.create(CouponApi::class.java), object : CouponsHelper.ExpiredCallback {
            override fun onExpiredChecked(expired: Boolean) {
                if (expired) {
                    val imageView = this@PacketShareFragment.view?.findViewById<ImageView>(R.id.iv_header_start)
                    imageView?.setImageResource(R.drawable.img_ending)
                }
            }
        })
    }

    private fun setClickListeners() {
        contentView.findViewById<TextView>(R.id.share_moment_btn).setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.share_wechat_btn).setOnClickListener(this)
        // A tap anywhere on the container retries the load, which lets the user recover from the
        // error state.
        errorContainerLayout.setOnClickListener { loadData() }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.share_moment_btn -> {
                // If getShareContent returns null, the tap does nothing and shows no toast.
                val shareMessage = CouponsHelper.getShareContent(context!!)
                if (shareMessage != null) {
                    shareManager.wechatMoments.share(shareMessage, object : ShareListener {
                        override fun onShareError(result: ShareError?) {
                            // A null error is ignored. Each of the three listed values maps to a
                            // toast, and the when has no else branch.
                            result?.let {
                                when (it) {
                                    ShareError.ERROR_SDK_NOT_READY -> context!!.showToast(R.string.share_msg_no_install_weixin)
                                    ShareError.ERROR_SEND_FAILED, ShareError.ERROR_INVALID -> context!!.showToast(R.string.share_msg_failed)
                                }
                            }
                        }
                    })
                }
            }
            R.id.share_wechat_btn -> {
                // Same flow as the moments button, but sent through the session target.
                val shareMessage = CouponsHelper.getShareContent(context!!)
                if (shareMessage != null) {
                    shareManager.wechatSession.share(shareMessage, object : ShareListener {
                        override fun onShareError(result: ShareError?) {
                            result?.let {
                                when (it) {
                                    ShareError.ERROR_SDK_NOT_READY -> context!!.showToast(R.string.share_msg_no_install_weixin)
                                    ShareError.ERROR_SEND_FAILED, ShareError.ERROR_INVALID -> context!!.showToast(R.string.share_msg_failed)
                                }
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Runs once from onViewCreated and again on every container tap. Success shows the content,
     * and failure shows the error view.
     */
    private fun loadData() {
        CouponsHelper.getShareUrl(CMBGoldApplication.get().component.retrofit.create(ShareApi::class.java), object : CouponsHelper.ShareUrlCallback {
            override fun onShareUrlReady() {
                errorContainerLayout.showContent()
                // The date text is overwritten only when activityTime is non-empty; otherwise the
                // layout's own text stays.
                if (!CouponsHelper.activityTime.isNullOrEmpty()) {
                    val dateView = this@PacketShareFragment.view?.findViewById<TextView>(R.id.tv_date)
                    dateView?.text = CouponsHelper.activityTime
                }
            }
            override fun onShareUrlFailed() {
                errorContainerLayout.showError()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
