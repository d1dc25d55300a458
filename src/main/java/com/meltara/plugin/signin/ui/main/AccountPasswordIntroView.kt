/*
 * IntroView subclass that, once the target's bounds are known, places a description layout above
 * and to the right of the target and cuts a hole shaped as a small circle joined to the target's
 * top by a thin bar. On API 23 and above it sets a light status bar with a 70% black color while
 * shown, and a tap on the rl_know view dismisses it and turns the status bar white.
 */
package com.meltara.plugin.signin.ui.main

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import android.os.Build
import android.support.v4.graphics.ColorUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.meltara.plugin.signin.R
import com.meldenix.gold.common.ui.IntroView

class AccountPasswordIntroView(ctx: Context): IntroView(ctx) {
    /**
     * Allocated once in init and reused on each onHoleRectReady call.
     */
    private lateinit var clipRect : RectF

    init {
        clipRect = RectF()
        addIKnowView()
        // Looks up rl_know at construction without a null check, so that view must already exist
        // here.
        addToContainer()
    }
    @TargetApi(Build.VERSION_CODES.M)
    override fun onTargetRectReady(target: View, targetRect: RectF) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            (context as Activity).window.decorView.systemUiVisibility = SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            (context as Activity).window.statusBarColor = ColorUtils.setAlphaComponent(0xFF000000.toInt(), (0.7 * 255).toInt())
        }
        val inflater = LayoutInflater.from(context)
        val textDes = inflater.inflate(R.layout.account_password_intro_text_des, this, false)
        val params = textDes.layoutParams as RelativeLayout.LayoutParams
        // Margins are in pixels: target top 500 and left 40 give topMargin 340 and leftMargin 100.
        params.topMargin = targetRect.top.toInt() - 160
        params.leftMargin = targetRect.left.toInt() + 60
        this.addView(textDes, params)
    }

    override fun onHoleRectReady(path: Path, targetRect: RectF) {
        // With target top 500 and left 40, the circle is centered at (70, 370) with radius 15, and
        // the bar spans x 67 to 73 from y 370 down to 500.
        val arrowCenterX = targetRect.left + 30
        val arrowCenterY = targetRect.top - 130
        val arrowRadius = 15f


        path.addCircle(arrowCenterX, arrowCenterY, arrowRadius, Path.Direction.CCW)
        clipRect.left = arrowCenterX - 3
        clipRect.top = arrowCenterY
        clipRect.right = arrowCenterX + 3
        clipRect.bottom = targetRect.top

        path.addRect(clipRect, Path.Direction.CCW)
    }

    fun addToContainer() {
        // Dismissal keeps the light status bar flag but resets the bar color to white.
        findViewById<View>(R.id.rl_know).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View) {
                dismiss()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    (context as Activity).window.decorView.systemUiVisibility = SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    (context as Activity).window.statusBarColor = Color.WHITE
                }
            }
        })
    }
}
