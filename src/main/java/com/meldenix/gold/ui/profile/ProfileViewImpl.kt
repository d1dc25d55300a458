/*
 * Drives the profile screen header by switching between four sibling layouts (signed out, account,
 * unknown account, opened account), with each show method making exactly one of them visible and
 * then filling in its name, last-login line and click handler. The presenter and fragment call
 * these methods, and the view calls back into the fragment for navigation and into the presenter
 * to reload account info. A loading dialog is shared through the dialog field: setDialog stores
 * it, and showLoading or showError dismisses and clears it. Avatars come from cached profile JSON,
 * parsed with the sign-in plugin's Gson, and hideLoading pushes them into all three signed-in
 * layouts.
 */
package com.meldenix.gold.ui.profile

import android.app.Activity
import android.app.Dialog
import android.support.constraint.ConstraintLayout
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.meltara.plugin.signin.SignInApplication
import com.meldenix.gold.CMBGoldApplication
import com.meldenix.gold.R
import com.meldenix.gold.analytics.AnalyticsInitializer
import com.meldenix.gold.common.util.ExceptionUtil
import com.meldenix.gold.common.util.ImageLoader
import com.meldenix.gold.common.util.DateUtil
import com.meldenix.gold.common.util.MoneyFormatKt
import com.meldenix.gold.core.JumpRouter
import com.meldenix.gold.core.LoadingDialog
import com.meldenix.gold.data.local.AppPreferences
import com.meldenix.gold.data.model.AccountInfo
import com.meldenix.gold.ipc.AccountHelper
import com.meldenix.gold.ui.home.account.HomeAccountViewImplDimo
import com.meldenix.gold.ui.main.MainActivity
import com.meldenix.gold.view.CMBSwitchButton
import com.meldenix.gold.view.RedTipView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * Implements ProfileView over an inflated profile view, taking the presenter and analytics helper
 * from the fragment during init.
 */
class ProfileViewImpl(
    private val profileView: View,
    private val profileFragment: ProfileFragment,
    private val preferencesHelper: AppPreferences
) : ProfileView {
    @BindView(R.id.profile_not_login_layout)
    lateinit var notLoginLayout: ViewGroup

    @BindView(R.id.profile_login_account_layout)
    lateinit var loginAccountLayout: ViewGroup

    @BindView(R.id.profile_login_not_account_layout)
    lateinit var loginNotAccountLayout: ViewGroup

    @BindView(R.id.profile_money_layout)
    lateinit var profileMoneyLayout: LinearLayout

    @BindView(R.id.profile_coupon_layout)
    lateinit var couponLayout: ConstraintLayout

    @BindView(R.id.iv_coupon_status)
    lateinit var couponStatus: ImageView

    @BindView(R.id.profile_login_button)
    lateinit var btnLogin: Button

    @BindView(R.id.profile_login_unknown_account_layout)
    lateinit var unknownAccountLayout: View

    @BindView(R.id.profile_username)
    lateinit var usernameView: TextView

    @BindView(R.id.redtip)
    lateinit var redTipView: RedTipView

    @BindView(R.id.iv_feedback_red_point)
    lateinit var ivFeedbackRedPoint: ImageView

    private val presenter: ProfileFragmentPresenter
    private val collectionHelper: AnalyticsInitializer
    /**
     * Holds at most one dialog reference; showLoading sets it back to null after dismissing.
     */
    private var dialog: Dialog? = null

    private val homeAccountView: HomeAccountViewImplDimo

    init {
        // Binding must happen before any @BindView field is read, because lateinit fields throw
        // until assigned and the visibility code below uses profileMoneyLayout.
        ButterKnife.bind(this, profileView)
        presenter = profileFragment.presenter
        collectionHelper = profileFragment.collectionHelper
        // The embedded account widget is built on the home_account subview, and its switch
        // listener calls refreshHomeAccount, which hands the refresh back to that same widget.
        homeAccountView = with(profileView.findViewById<View>(R.id.home_account)) {
            HomeAccountViewImplDimo(this, CMBSwitchButton.OnSwitchListener { refreshHomeAccount() }, preferencesHelper, profileFragment, true)
        }

        // The preference is read once, at construction, so a later change to isShowGodWealth only
        // takes effect when a new instance is created.
        if (preferencesHelper.isShowGodWealth) {
            profileMoneyLayout.visibility = View.VISIBLE
        } else {
            profileMoneyLayout.visibility = View.GONE
        }
        profileMoneyLayout.setOnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            JumpRouter.showMoneyTitleInfo(profileFragment, MainActivity.REQUEST_CODE_REWARDS)
        }
    }

    fun setDialog(dialog: Dialog?) {
        this.dialog = dialog
    }

    fun getCollectionHelper(): AnalyticsInitializer {
        return collectionHelper
    }

    override fun showLogoutState() {
        unknownAccountLayout.visibility = View.GONE
        loginAccountLayout.visibility = View.GONE
        loginNotAccountLayout.visibility = View.GONE
        notLoginLayout.visibility = View.VISIBLE
        // The label depends on whether the presenter reports a signed-out user, so the same
        // visible layout can carry either of two button titles.
        if (presenter.isSignedOut()) {
            btnLogin.text = btnLogin.context.resources.getString(R.string.profile_login_title_no_account)
        } else {
            btnLogin.text = btnLogin.context.resources.getString(R.string.profile_login_title)
        }
        // The signed-out layout still loads an avatar from the cached profile JSON when one
        // exists.
        loadSignedInAvatar(notLoginLayout.findViewById(R.id.profile_unauthorized_user_picture))
    }

    override fun showAccount(info: AccountInfo?) {
        // The name is looked up inside loginNotAccountLayout, so the text lands in that layout's
        // own profile_username view.
        loginNotAccountLayout.findViewById<TextView>(R.id.profile_username).text = formatShowName(info?.showName)
        unknownAccountLayout.visibility = View.GONE
        notLoginLayout.visibility = View.GONE
        loginAccountLayout.visibility = View.GONE
        loginNotAccountLayout.visibility = View.VISIBLE
        showPreviousLogin(loginNotAccountLayout, info?.previousLoginAt)
        bindAccountClick(loginNotAccountLayout)
    }

    override fun showUnknownAccount(info: AccountInfo?) {
        unknownAccountLayout.visibility = View.VISIBLE
        notLoginLayout.visibility = View.GONE
        loginAccountLayout.visibility = View.GONE
        loginNotAccountLayout.visibility = View.GONE
        showPreviousLogin(unknownAccountLayout, info?.previousLoginAt)
        bindAccountClick(unknownAccountLayout)
        unknownAccountLayout.findViewById<TextView>(R.id.profile_username).text = formatShowName(info?.showName)

        // setOnClickListener replaces any earlier listener, so repeated showUnknownAccount calls
        // leave one handler; it tracks the click, dismisses any held dialog via showLoading,
        // stores a fresh LoadingDialog, and asks the presenter to reload.
        unknownAccountLayout.findViewById<View>(R.id.profile_refresh_account_btn).setOnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            getCollectionHelper().trackClick(it)
            showLoading()
            setDialog(LoadingDialog.show(profileView.context))
            profileFragment.presenter.loadAccountInfo()
        }
    }

    override fun showOpenAccount(info: AccountInfo?) {
        unknownAccountLayout.visibility = View.GONE
        notLoginLayout.visibility = View.GONE
        loginAccountLayout.visibility = View.VISIBLE
        loginNotAccountLayout.visibility = View.GONE
        usernameView.text = formatShowName(info?.showName)
        homeAccountView.showAccount(info)
        showPreviousLogin(loginAccountLayout, info?.previousLoginAt)
        bindAccountClick(loginAccountLayout)
    }

    override fun showTalvivexAccount(s: String?, activity: Activity) {
        // Any exception from opening settings is passed to ExceptionUtil instead of propagating to
        // the caller.
        try {
            AccountHelper.openSettings(activity, s)
        } catch (e: Exception) {
            ExceptionUtil.handleException(e)
        }
    }

    override fun showLoginFailed() {
        // do nothing
    }

    /**
     * 控制红点提示的显示
     */
    override fun setMarginAccountFlag(hasMarginAccount: Boolean) {
        redTipView.setTipVisible(hasMarginAccount)
    }

    /**
     * 关闭并清除当前对话框
     */
    override fun showLoading() {
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
            dialog = null
        }
    }

    override fun showError() {
        showLoading()
    }

    /**
     * A null showName is passed through to MoneyFormatKt.stringOrEmpty, and whatever that returns
     * is shown.
     */
    private fun formatShowName(showName: String?): String? {
        return MoneyFormatKt.stringOrEmpty(profileView.context, showName)
    }

    private fun showPreviousLogin(view: View, time: String?) {
        // The label is written only when both the raw time and the formatted result are non-empty;
        // a null time or an unparseable one leaves the previous text in place.
        if (!time.isNullOrEmpty()) {
            val timeString = DateUtil.formatCompactTime(time)
            if (!timeString.isNullOrEmpty()) {
                view.findViewById<TextView>(R.id.profile_user_last_login_time).text = "上次登录：$timeString"
            }
        }
    }

    private fun bindAccountClick(view: View) {
        // Each show method rebinds this listener on its own layout, replacing any earlier one, and
        // clicks are tracked and then forwarded to the fragment's settings handler.
        view.findViewById<View>(R.id.profile_user_account_layout).setOnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            profileFragment.onSettingsClicked(it)
        }
    }

    override fun showProfileImage(imageHash: String?, content: String?) {
        val imageView: ImageView = loginAccountLayout.findViewById(R.id.profile_user_picture)
        // ImageLoader.loadImage takes content first and the hash second, the reverse of this
        // method's parameter order.
        ImageLoader.loadImage(content, imageHash, imageView)
    }

    override fun showMarginProfileImage(imageHash: String?, content: String?){
        val imageView: ImageView = loginNotAccountLayout.findViewById(R.id.profile_user_picture)
        ImageLoader.loadImage(content, imageHash, imageView)
    }

    /**
     * Not part of ProfileView; it is called from hideLoading to fill the unknown-account layout's
     * picture.
     */
    fun loadUnknownPicture(imageHash: String?, content: String?){
        val imageView: ImageView = unknownAccountLayout.findViewById(R.id.profile_user_picture)
        ImageLoader.loadImage(content, imageHash, imageView)
    }

    override fun setHasReplies(hasReplies: Boolean) {
        // The feedback dot is shown only while there are replies and is removed from layout
        // otherwise.
        ivFeedbackRedPoint.visibility = if (hasReplies) View.VISIBLE else View.GONE
    }

    fun loadSignedInAvatar(view: ImageView) {
        try {
            val applications = CMBGoldApplication.get()
            // The cached JSON is parsed into the sign-in plugin's AccountInfo type, not the
            // data.model AccountInfo used elsewhere in this class.
            val accountInfoJson = applications.component.localDataSource.profileAccountInfo
            // Null or empty JSON leaves the image unchanged, and any parse or load exception is
            // passed to ExceptionUtil.
            if (!accountInfoJson.isNullOrEmpty()) {
                val accountInfo = SignInApplication.getInstance().appComponent.getGson().fromJson<com.meltara.plugin.signin.model.AccountInfo>(accountInfoJson, com.meltara.plugin.signin.model.AccountInfo::class.java)
                ImageLoader.loadAvatar(accountInfo.profileImage, accountInfo.imageHashKey, view)
            }
        } catch (e: Exception) {
            ExceptionUtil.handleException(e)
        }
    }

    override fun hideLoading() {
        // Runs only when AccountHelper reports a signed-in user, and writes the same cached image
        // into all three signed-in layouts, so whichever one is visible next already shows the
        // avatar.
        if (AccountHelper.isLoggedIn()) {
            try {
                val applications = CMBGoldApplication.get()
                val accountInfoJson = applications.component.localDataSource.profileAccountInfo
                if (!accountInfoJson.isNullOrEmpty()) {
                    val accountInfo = SignInApplication.getInstance().appComponent.getGson().fromJson<com.meltara.plugin.signin.model.AccountInfo>(accountInfoJson, com.meltara.plugin.signin.model.AccountInfo::class.java)
                    showMarginProfileImage(accountInfo.imageHashKey, accountInfo.profileImage)
                    showProfileImage(accountInfo.imageHashKey, accountInfo.profileImage)
                    loadUnknownPicture(accountInfo.imageHashKey, accountInfo.profileImage)
                }
            } catch (e: Exception) {
                ExceptionUtil.handleException(e)
            }
        }
    }

    /**
     * Forwards new account data to the embedded widget without changing which profile layout is
     * visible.
     */
    fun updateHomeAccount(info: AccountInfo?) {
        homeAccountView.showAccount(info)
    }

    private fun refreshHomeAccount() {
        homeAccountView.refreshAccount()
    }
}
