/*
 * Draws an intro overlay for the home screen on top of IntroView. When the target's rectangle is
 * known, it places a description layout next to it. When the hole path is built, it cuts a small
 * circle above the target plus a thin bar joining that circle to the target's top edge.
 */
package com.meldenix.gold.ui.home

import android.content.Context
import android.graphics.Path
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.meldenix.gold.R
import com.meldenix.gold.common.ui.IntroView
import com.meldenix.gold.common.util.DisplayUtil

class HomeIntroView(ctx: Context) : IntroView(ctx) {

    private val highlightRect: RectF = RectF()

    init {
        addIKnowView(DisplayUtil.dpToPx(56))
    }

    override fun onTargetRectReady(target: View, targetRect: RectF) {
        val desView = LayoutInflater.from(context).inflate(R.layout.home_intro_text_des, this, false)
        val lp = (desView.layoutParams as RelativeLayout.LayoutParams)
        // The offsets are raw pixels, not dp: a target top of 500 and left of 40 give a topMargin
        // of 370 and a leftMargin of 100.
        lp.topMargin = targetRect.top.toInt() - 130
        lp.leftMargin = targetRect.left.toInt() + 60
        addView(desView, lp)

    }

    override fun onHoleRectReady(path: Path, targetRect: RectF) {
        val x = targetRect.left + 30
        val y = targetRect.top - 100

        // With target left 100 and top 400, the circle is centred at (130, 300) with radius 15.
        path.addCircle(x, y, 15f, Path.Direction.CCW)

        // The bar is 6 px wide around the circle's centre and runs from its y down to the target's
        // top, so in that example it spans x 127 to 133 and y 300 to 400.
        highlightRect.left = x - 3
        highlightRect.top = y
        highlightRect.right = x + 3
        highlightRect.bottom = targetRect.top

        path.addRect(highlightRect, Path.Direction.CCW)
    }

}
