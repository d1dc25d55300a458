/*
 * Hosts the information page and wires its tabs to a view pager of child pages. After the view is
 * created it equalises the tab spacing on very dense screens and attaches the pager adapter and
 * tab layout. It also reports each selected page index through trackInformationTab.
 * refreshCurrentPage sends the same report for the page now shown.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.information

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.meltara.plugin.transaction.R
import com.meldenix.gold.common.util.ExceptionUtil
import com.meldenix.gold.common.util.AnalyticsHelperKt.trackInformationTab
import kotlinx.android.synthetic.main.fragment_trade_information.*

/**
 * Fragment for Trade Information page (资讯页).
 */
class TradeInformationFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_trade_information, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }

    private fun setupViews() {
        // Adjust tab spacing on very high-density screens
        adjustTabLayout()

        // Setup viewpager
        view_pager.offscreenPageLimit = 4
        view_pager.adapter = InformationPagerAdapter(childFragmentManager)

        // Setup slider tab with viewpager
        tab_layout.setViewPager(view_pager)

        view_pager.addOnPageChangeListener(PageChangeListener())
    }

    fun refreshCurrentPage() {
        // Uses index 0 when the pager view does not exist, so the call does not fail before the
        // view is created or after it is gone.
        val currentIndex = view_pager?.currentItem ?: 0
        trackInformationTab(currentIndex)
    }

    // A nested, not inner, class, so it holds no reference to the fragment; only onPageSelected
    // acts.
    class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(pos: Int, posOffset: Float, posOffsetPixels: Int) {}
        override fun onPageSelected(position: Int) {
            trackInformationTab(position)
        }
        override fun onPageScrollStateChanged(state: Int) {}
    }

    /**
     * Adjust Tab Layout: if the horizontal density is above 640 dpi, space the tabs equally
     */
    private fun adjustTabLayout() {
        // Any failure, such as a missing context, goes to ExceptionUtil and leaves the default tab
        // spacing.
        try {
            val dm = DisplayMetrics()
            val wm = context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            wm.defaultDisplay?.getMetrics(dm)
            // Tests the physical horizontal dpi: 700 gets equal spacing, 480 keeps the default.
            if (dm.xdpi > 640.0f) {
                tab_layout.setTabSpaceEqual(true)
            }
        } catch (e: Exception) {
            ExceptionUtil.handleException(e)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {}
}
