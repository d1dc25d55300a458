/*
 * Shows coupons in four tabs (valid, inactivated, used, expired) backed by a ViewPager, with a red
 * packet button whose visibility follows an expiry check run on every resume. Label clicks and
 * page swipes both go through showTab, which recolours the labels, toggles the indicators and
 * moves the pager, while the public setTabCount writes counts into the labels. Coupon click events
 * arrive over EventBus and pass a gate of login, then account binding, then the security flag,
 * before opening either a plugin account page or a trading page. onActivityResult re-enters that
 * gate when the login, binding or plugin pages return, and chains red packet request 1 into
 * request 2 and then a share page.
 */
package com.meldenix.gold.ui.profile.coupon.coupons

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.View
import com.meltara.plugin.transaction.plugin.PluginRouter
import com.meldenix.gold.CMBGoldApplication
import com.meldenix.gold.R
import com.meldenix.gold.core.OpenPageBuilder
import com.meldenix.gold.data.model.EmptyModel
import com.meldenix.gold.ipc.AccountHelper
import com.meldenix.gold.plugin.CMBPluginManager
import com.meldenix.gold.ui.base.BaseActivity
import com.meldenix.gold.ui.profile.RefreshAccountStateFragment
import com.meldenix.gold.ui.profile.rewards.CouponsHelper
import com.meldenix.gold.ui.profile.rewards.PacketShareActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_coupon.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CouponsActivity : BaseActivity(), CouponsContract.View {

    @Inject
    lateinit var component: OpenPageBuilder

    @Inject
    lateinit var pluginManager: CMBPluginManager

    @Inject
    lateinit var presenter: CouponsViewModel

    /**
     * Last result of the expiry check, kept so that showTab(0) can restore the red packet after
     * the other tabs hide it; it starts false, so the button shows on tab 0 until the first check
     * answers.
     */
    private var redPacketHidden = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before attachView and initViews, because both use the lateinit
        // fields and would throw UninitializedPropertyAccessException if they were still unset.
        DaggerCouponsComponent.builder()
                .appComponent((application as CMBGoldApplication).component)
                .build()
                .inject(this)
        setContentView(R.layout.activity_coupon)
        // Paired with unregister in onDestroy, so onCouponsItemClickEvent only receives events
        // while this activity exists.
        EventBus.getDefault().register(this)
        presenter.attachView(this)
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // The check runs on every resume, not once, so the button is refreshed after coming back
        // from the red packet or share pages.
        refreshRedPacket()
    }

    private fun initViews() {
        setSupportActionBar(tool_bar)

        // showTab sets view_pager.currentItem, which fires onPageSelected and calls showTab again
        // with the same index; that second call sets the same item, so no further page event fires
        // and the loop ends.
        tv_valid.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                showTab(0)
            }
        })
        tv_inactivated.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                showTab(1)
            }
        })
        tv_used.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                showTab(2)
            }
        })
        tv_expired.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                showTab(3)
            }
        })

        view_pager.currentItem = 0
        // A limit of 4 keeps every other page of the four tab positions alive, so switching tabs
        // does not rebuild their fragments.
        view_pager.offscreenPageLimit = 4
        view_pager.adapter = CouponsPagerAdapter(this, supportFragmentManager)
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                showTab(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        red_packet.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                // Request code 1 starts the chain in onActivityResult: request 1 reopens the page
                // with request 2, and request 2 may lead to the share page.
                CouponsHelper.openRedPacket(this@CouponsActivity, 1)
            }
        })
    }

    /**
     * Indices outside 0..3 match no branch and change nothing. Only tab 0 can show the red packet,
     * and only when redPacketHidden is false; tabs 1 to 3 always hide it.
     */
    private fun showTab(index: Int) {
        when (index) {
            0-> {
                tv_valid.setTextColor(ContextCompat.getColor(this, R.color.active_text_color))
                indicator_valid.visibility = View.VISIBLE
                tv_inactivated.setTextColor(ContextCompat.getColor(this, R.color.inactive_text_color))
                indicator_inactivated.visibility = View.GONE
                tv_used.setTextColor(ContextCompat.getColor(this, R.color.inactive_text_color))
                indicator_used.visibility = View.GONE
                tv_expired.setTextColor(ContextCompat.getColor(this, R.color.inactive_text_color))
                indicator_expired.visibility = View.GONE
                view_pager.currentItem = 0
                if (redPacketHidden) {
                    red_packet.visibility = View.GONE
                } else {
                    red_packet.visibility = View.VISIBLE
                }
            }
            1-> {
                tv_valid.setTextColor(ContextCompat.getColor(this, R.color.inactive_text_color))
                indicator_valid.visibility = View.GONE
                tv_inactivated.setTextColor(ContextCompat.getColor(this, R.color.active_text_color))
                indicator_inactivated.visibility = View.VISIBLE
                tv_used.setTextColor(ContextCompat.getColor(this, R.color.inactive_text_color))
                indicator_used.visibility = View.GONE
                tv_expired.setTextColor(ContextCompat.getColor(this, R.color.inactive_text_color))
                indicator_expired.visibility = View.GONE
                view_pager.currentItem = 1
                red_packet.visibility = View.GONE
            }
            2-> {
                tv_valid.setTextColor(ContextCompat.getColor(this, R.color.inactive_text_color))
                indicator_valid.visibility = View.GONE
                tv_inactivated.setTextColor(ContextCompat.getColor(this, R.color.inactive_text_color))
                indicator_inactivated.visibility = View.GONE
                tv_used.setTextColor(ContextCompat.getColor(this, R.color.active_text_color))
                indicator_used.visibility = View.VISIBLE
                tv_expired.setTextColor(ContextCompat.getColor(this, R.color.inactive_text_color))
                indicator_expired.visibility = View.GONE
                view_pager.currentItem = 2
                red_packet.visibility = View.GONE
            }
            3-> {
                tv_valid.setTextColor(ContextCompat.getColor(this, R.color.inactive_text_color))
                indicator_valid.visibility = View.GONE
                tv_inactivated.setTextColor(ContextCompat.getColor(this, R.color.inactive_text_color))
                indicator_inactivated.visibility = View.GONE
                tv_used.setTextColor(ContextCompat.getColor(this, R.color.inactive_text_color))
                indicator_used.visibility = View.GONE
                tv_expired.setTextColor(ContextCompat.getColor(this, R.color.active_text_color))
                indicator_expired.visibility = View.VISIBLE
                view_pager.currentItem = 3
                red_packet.visibility = View.GONE
            }
        }
    }

    /**
     * Tab numbers match showTab's indices, and unknown tabs are ignored. For example, count 5 on
     * tab 2 sets the used label to its string followed by "(5)".
     */
    fun setTabCount(count : Int,tab : Int) {
        when (tab) {
            0-> {
                var title = getString(R.string.valid_description)
                tv_valid.text = "" + title + "(" + count + ")"
            }
            1-> {
                var title = getString(R.string.inactivated_description)
                tv_inactivated.text = "" + title + "(" + count + ")"
            }
            2-> {
                var title = getString(R.string.used_description)
                tv_used.text = "" + title + "(" + count + ")"
            }
            3-> {
                var title = getString(R.string.expired_description)
                tv_expired.text = "" + title + "(" + count + ")"
            }
        }
    }

    private fun openPacketShare() {
        startActivity(Intent(this, PacketShareActivity::class.java))
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 3333: plugin account page, 1111: login, 2222: account binding
        if (requestCode == 3333 && resultCode == 1010) {
            // When the login result is handled, the gate is run again after 500 ms on the main
            // looper, with a null event because the parameter is never read.
            val handled = CMBGoldApplication.get().component.openPageBuilder.handleLoginResult(data)
            if (handled) {
                Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                    override fun run() {
                        onCouponsItemClickEvent(null)
                    }
                }, 500)
            }
        } else if ((resultCode == 1000 && requestCode == 1111)
                || (resultCode == 2000 && requestCode == 2222)) {
            // Login is checked again before re-entering the gate, which then moves on to the next
            // unmet step (binding or the security flag) or opens the target page.
            if (AccountHelper.isLoggedIn()) {
                onCouponsItemClickEvent(null)
            }
        } else if (requestCode == 1) {
            // The red packet page is reopened with request 2 whenever request 1 returns, whatever
            // its result code.
            CouponsHelper.openRedPacket(this, 2)
        } else if (requestCode == 2) {
            // A result code of 0 matches Activity.RESULT_CANCELED, so only a non-cancelled return
            // from the second red packet page opens the share page.
            if (resultCode != 0) {
                openPacketShare()
            }
        }
    }

    private fun refreshRedPacket() {
        // The callback sets the button's visibility directly, whatever tab is showing, and stores
        // the result so a later showTab(0) matches it.
        CouponsHelper.checkActivityExpired(presenter.apiService, object : CouponsHelper.ExpiredCallback {
            override fun onExpiredChecked(expired: Boolean) {
                redPacketHidden = expired
                if (expired) {
                    red_packet.visibility = View.GONE
                } else {
                    red_packet.visibility = View.VISIBLE
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        presenter.detachView()
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, which the dialog and activity launches below
     * need. Each step starts a page for a result code that onActivityResult maps back here, so the
     * gate advances one step per return.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCouponsItemClickEvent(empty: EmptyModel?) {
        if (!AccountHelper.isLoggedIn()) {
            AccountHelper.showLoginForResult(this, 1111)
        } else if (!AccountHelper.getBindStatus()) {
            AccountHelper.showAccountRegisterForResult(this, 2222)
        } else {
            // The flag has three states: null means unknown and opens a refresh dialog; the retry
            // in onRefreshed runs only once the flag has become known, so the dialog does not
            // reopen itself in a loop.
            val isSign = AccountHelper.getSecurityFlag()
            if (isSign == null) {
                RefreshAccountStateFragment.showDialog(this.getSupportFragmentManager(),
                        object : RefreshAccountStateFragment.RefreshCallback {
                            override fun onRefreshed() {
                                if (AccountHelper.getSecurityFlag() != null) {
                                    onCouponsItemClickEvent(null)
                                }
                            }
                        })
                // Nothing else is opened while the refresh dialog is waiting.
                return
            }
            if (!isSign) {
                // A false flag opens the plugin account page under request 3333, whose result 1010
                // is handled at the top of onActivityResult.
                CMBGoldApplication.get().component.pluginManager.startTalvivexActivityForResult(this, CMBGoldApplication.get().component.openPageBuilder.openAccountPage, 3333)
            } else {
                PluginRouter.openTransaction(this, "XAU/CNY", "MARGIN_GOL")
            }
        }
    }

    companion object
}
