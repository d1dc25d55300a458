/*
 * Hosts a ViewPager of quote pages, backed by QuotePagerAdapter, and keeps it in step with the
 * cmb_switch selector in both directions. Tapping the switch moves the pager, and a page change
 * moves the switch back to match and refreshes the newly shown page. The starting page comes from
 * the page_position argument. The fragment stays registered on the default EventBus from onCreate
 * until onDestroy, so events can jump to page 0 or 1 or ask for the current page to be refreshed.
 * Matching activity results are passed down to the child fragments.
 */
package com.meltara.plugin.transaction.plugin

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.meltara.plugin.transaction.R
import com.meltara.plugin.transaction.ui.quote.QuotePagerAdapter
import com.meltara.plugin.transaction.ui.trade.tradepage.TradeQuotesExchangeFragment
import com.meltara.plugin.transaction.ui.trade.tradepage.information.TradeInformationFragment
import com.meltara.plugin.transaction.ui.trade.tradepage.option.TradeOptionFragment
import com.meltara.plugin.transaction.ui.widget.CMBTradeSwitchButton
import com.meldenix.gold.common.datafetch.model.GotoInformationEvent
import com.meldenix.gold.common.datafetch.model.GotoTradeEvent
import com.meldenix.gold.common.datafetch.model.TransactionRefreshEvent
import com.meldenix.gold.common.util.ExceptionUtil
import kotlinx.android.synthetic.main.fragment_transaction.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 交易tab
 */
class TransactionFragment : Fragment() {

    /**
     * 当前选中的页面
     */
    private var selectedPage = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_transaction, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The creator must supply arguments, because the !! throws if they are null; a missing
        // page_position key falls back to page 0.
        val pagePosition = arguments!!.getInt("page_position", 0)
        // Pages within two positions of the current one are kept alive instead of having their
        // views destroyed.
        view_pager.offscreenPageLimit = 2
        // The pages belong to childFragmentManager, which is why onActivityResult can reach them
        // through childFragmentManager.fragments.
        view_pager.adapter = QuotePagerAdapter(childFragmentManager)
        // This is set before the page listener is added, so onPageSelected does not fire for it
        // and selectedPage is set here instead.
        view_pager.currentItem = pagePosition
        selectedPage = view_pager.currentItem

        // This handles the switch-to-pager direction; the pager's listener then writes the same
        // index back to the switch.
        cmb_switch.setSelectListener(object : CMBTradeSwitchButton.OnSelectListener {
            override fun onSelect() {
                view_pager.currentItem = cmb_switch.selectIndex
            }

        })
        // The switch's starting index is posted to its message queue and applied 200 ms later,
        // rather than being set right away.
        cmb_switch.postDelayed(object : Runnable {
            override fun run() {
                cmb_switch.selectIndex = pagePosition
            }
        }, 200L)
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // The order matters: selectedPage is updated before refreshSelectedFragment runs,
            // whose guard compares it with the pager's current item.
            override fun onPageSelected(position: Int) {
                cmb_switch.selectIndex = position
                selectedPage = position
                refreshSelectedFragment()

            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the register call in onCreate, so the subscriptions last as long as the
        // fragment itself, not just as long as its view.
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 从设置选择的页面返回或者从修改页面返回
        if ((resultCode == 1000 && requestCode == TradeOptionFragment.getRequestCodeChoice())
                || (resultCode == 1000 && requestCode == TradeOptionFragment.getRequestCodeEdit())) {
            // Only a resultCode of 1000 for TradeOptionFragment's choice or edit request codes is
            // forwarded. Each non-null child receives the same arguments, and any exception goes
            // to ExceptionUtil instead of propagating.
            try {
                val fragments = childFragmentManager.fragments
                if (fragments != null) {
                    for (fragment in fragments) {
                        if (fragment != null) {
                            fragment.onActivityResult(requestCode, resultCode, data)
                        }
                    }
                }
            } catch (e: Exception) {
                ExceptionUtil.handleException(e)
            }
        }
    }

    /**
     * 资讯
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGotoInformationEvent(event: GotoInformationEvent) {
        // Jumps to page 1; if this changes the page, onPageSelected syncs the switch and refreshes
        // the page.
        view_pager.currentItem = 1
    }

    /**
     * 切换到第一页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGotoInformationEvent(event: GotoTradeEvent) {
        // Jumps to page 0, with the same switch sync and refresh through onPageSelected when the
        // page actually changes.
        view_pager.currentItem = 0
    }

    /**
     * 进入交易界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTradeScreenViewEvent(event: TransactionRefreshEvent) {
        // Only the page that is showing is refreshed, subject to the guard in
        // refreshSelectedFragment.
        refreshSelectedFragment()
    }

    private fun refreshSelectedFragment() {
        try {
            // Only the page that the pager and selectedPage agree on is refreshed.
            if (view_pager.currentItem == selectedPage) {
                // The adapter returns the fragment for the current position. Only the two types
                // below have a refresh hook, so any other page is left as it is. Exceptions are
                // printed, not rethrown.
                val item = (view_pager.adapter as QuotePagerAdapter).getItem(view_pager.currentItem)
                if (item != null) {
                    if (item is TradeQuotesExchangeFragment) {
                        item.reportCurrentPage()
                    } else if (item is TradeInformationFragment) {
                        item.refreshCurrentPage()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
