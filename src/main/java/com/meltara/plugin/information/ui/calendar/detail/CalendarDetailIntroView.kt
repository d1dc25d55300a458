/*
 * Builds a guide overlay with a description layout above the target, anchored to the container's
 * bottom. Its hole is a dot 100 px above the target with a vertical bar down to it. The I-know
 * view is fitted into the screen space left below the target.
 */
package com.meltara.plugin.information.ui.calendar.detail

import android.content.Context
import android.graphics.Path
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.meltara.plugin.information.R
import com.meldenix.gold.common.ui.IntroView
import com.meldenix.gold.common.util.DisplayUtil

class CalendarDetailIntroView : IntroView {

    constructor(ctx: Context) : super(ctx) {
        this.ctx = ctx
    }

    val ctx: Context

    override fun onTargetRectReady(target: View, targetRect: RectF) {
        val introView = LayoutInflater.from(context).inflate(R.layout.calendar_detail_introview, this, false)

        val params = introView.layoutParams as RelativeLayout.LayoutParams
        // With container height 1920 and target top 1200 the margin is 870, so the layout ends at
        // y 1050. That is 150 px above the target and 50 px above the dot.
        params.bottomMargin = containerRect.height() - targetRect.top.toInt() + 150
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        addView(introView, params)

        // Keep the "I know" button inside the space left below the target
        val screenHeight = DisplayUtil.getScreenHeight()
        val targetViewBottom = targetRect.bottom.toInt()
        val iknow_btn_height = ctx.resources.getDimensionPixelSize(R.dimen.intro_i_known_height)
        val iknow_btn_margin = DisplayUtil.dpToPx(95)
        // With screen height 1920, target bottom 1700 and button height 120 this leaves 50. When
        // that is below the 95 dp spacing it is used instead, clamped to 0 if negative.
        val free_height = screenHeight - targetViewBottom - iknow_btn_height - 50
        addIKnowView(if (free_height < iknow_btn_margin) Math.max(0, free_height) else iknow_btn_margin)
    }

    // Marker dot above the target, joined to it by a thin vertical bar
    override fun onHoleRectReady(path: Path, targetRect: RectF) {
        val centerX = targetRect.centerX()
        val y = targetRect.top - 100
        path.addCircle(centerX, y, 15f, Path.Direction.CCW)

        bounds.left = centerX - 3
        bounds.top = y
        bounds.right = centerX + 3
        bounds.bottom = targetRect.top
        path.addRect(bounds, Path.Direction.CCW)
    }

    private val bounds = RectF()
}
