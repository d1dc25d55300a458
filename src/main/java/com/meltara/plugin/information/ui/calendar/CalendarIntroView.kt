/*
 * Draws a guide overlay for a calendar target: a description layout placed to the left of a marker
 * dot, and a hole path made of that dot and a bar running to the target's left edge. Both
 * overrides use offset, so the text and the dot stay in line.
 */
package com.meltara.plugin.information.ui.calendar

import android.content.Context
import android.graphics.Path
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.meltara.plugin.information.R
import com.meldenix.gold.common.ui.IntroView
import com.meldenix.gold.common.util.DisplayUtil

class CalendarIntroView: IntroView {
    constructor(ctx: Context) : super(ctx) {
        addIKnowView(DisplayUtil.dpToPx(90))
    }

    override fun onTargetRectReady(target: View, targetRect: RectF) {
        val introView = LayoutInflater.from(context).inflate(R.layout.calendar_intro_text_des, this, false)

        // Description sits to the left of the marker dot, aligned to the parent's right edge
        val params = introView.layoutParams as RelativeLayout.LayoutParams
        params.topMargin = targetRect.top.toInt() - 14
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        // The right margin counts from the screen's right edge. With screen width 1080, target
        // left 500 and offset 100 it is 750, which puts the text's right edge at x 330, 70 px left
        // of the dot centre at 400.
        params.rightMargin = (DisplayUtil.getScreenWidth() - targetRect.left + offset + 30f + 40).toInt()
        addView(introView, params)

    }

    private val bounds = RectF()
    private val offset = 100

    // Marker dot left of the target, joined to it by a thin horizontal bar
    override fun onHoleRectReady(path: Path, targetRect: RectF) {
        val centerX = targetRect.left - offset
        val y = targetRect.top + targetRect.height() / 2
        path.addCircle(centerX, y, 15f, Path.Direction.CCW)

        bounds.left = centerX
        bounds.top = y - 3
        bounds.right = targetRect.left
        bounds.bottom = targetRect.top + targetRect.height() / 2 + 3
        path.addRect(bounds, Path.Direction.CCW)
    }
}
