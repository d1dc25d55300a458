/*
 * Shows one quote cell: a title, a price, a change amount and a change percentage. Each setter
 * formats its value through PriceFormatter and shows a placeholder string when the formatter
 * yields null. The shared `animator` field ties setFlashColor, startFlash and stopFlash together
 * into a background flash that fades in and out. Detaching from the window cancels any running
 * flash.
 */
package com.meltara.plugin.transaction.ui.trade.mainpage

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.support.annotation.ColorInt
import android.support.annotation.StringRes
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.meltara.plugin.transaction.R
import com.meltara.plugin.transaction.util.PriceFormatter

/**
 * 单个行情展示视图
 */
class TradeQuoteView : LinearLayout {

    /**
     * Holds the running flash animation, or null when none is active.
     */
    private var animator: Animator? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.home_tradequote_view, this)
    }

    fun setTitle(title: String) {
        val tv_ = findViewById<TextView>(R.id.title)
        tv_.text = title
    }

    fun setTitle(@StringRes title: Int) {
        findViewById<TextView>(R.id.title).setText(title)
    }

    fun setQuote(price: Double?) {
        val tv_quote = findViewById<TextView>(R.id.quote)
        // Falls back to the second placeholder string for prices, while the change setters use the
        // first.
        tv_quote.text = PriceFormatter.formatPrice2(price) ?: placeholderTextTwo
    }

    fun setQuote4Digit(price: Double?) {
        val tv_quote = findViewById<TextView>(R.id.quote)
        tv_quote.text = PriceFormatter.formatPrice4(price) ?: placeholderTextTwo
    }

    fun setIncreaseNum(number: Double?) {
        val tv_increase_num = findViewById<TextView>(R.id.increase_num)
        tv_increase_num.text = PriceFormatter.formatSignedPrice2(number) ?: placeholderText
    }

    fun setIncreaseNum4(number: Double?) {
        val tv_increase_num = findViewById<TextView>(R.id.increase_num)
        tv_increase_num.text = PriceFormatter.formatSignedPrice4(number) ?: placeholderText
    }

    fun setIncreasePercent(number: Double?) {
        val tv_increase_percent = findViewById<TextView>(R.id.increase_num)
        tv_increase_percent.text = PriceFormatter.formatPercent(number) ?: placeholderText
    }

    fun setIncreaseNumWithDigits(number: Double?, digits: Int) {
        val tv_increase_num = findViewById<TextView>(R.id.increase_num)
        tv_increase_num.text = PriceFormatter.formatSignedPrice(number, digits) ?: placeholderText
    }

    fun setQuoteWithDigits(price: Double?, digits: Int) {
        val tv_quote = findViewById<TextView>(R.id.quote)
        tv_quote.text = PriceFormatter.formatPrice(price, digits) ?: placeholderTextTwo
    }

    fun setPercent(number: Double?) {
        val tv_increase_percent = findViewById<TextView>(R.id.increase_percent)
        tv_increase_percent.text = PriceFormatter.formatPercent(number) ?: placeholderText
    }

    /**
     * The price, change and percentage all share one colour.
     */
    fun setQuoteTextColor(@ColorInt color: Int) {
        findViewById<TextView>(R.id.quote).setTextColor(color)
        findViewById<TextView>(R.id.increase_num).setTextColor(color)
        findViewById<TextView>(R.id.increase_percent).setTextColor(color)
    }

    fun setTriangleVisible(isVisible: Boolean) {
        val visibility = if (isVisible) View.VISIBLE else View.GONE
        val rice_triangle = findViewById<ImageView>(R.id.rice_triangle)
        rice_triangle.visibility = visibility
    }

    fun setPercentVisible(isVisible: Boolean) {
        val visibility = if (isVisible) View.VISIBLE else View.GONE
        val increase_percent = findViewById<TextView>(R.id.increase_percent)
        increase_percent.visibility = visibility
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Cancels the flash so that the animator no longer updates this detached view's
        // background.
        stopFlash()
    }

    fun setFlashColor(@ColorInt color: Int, flash: Boolean) {
        // While a flash is running, later calls are ignored, so rapid updates do not restart it or
        // change its colour.
        if (animator != null && animator!!.isRunning) return // 动画进行中时不重置

        stopFlash()

        if (flash) {
            startFlash(ColorDrawable(color))
        } else {
            // Without a flash, the background ends up transparent rather than null.
            setBackgroundColor(Color.TRANSPARENT)
        }
    }

    private fun stopFlash() {
        animator?.cancel()
        animator = null
        // Clearing the background removes any leftover flash drawable.
        background = null
    }

    private fun startFlash(drawable: Drawable) {
        drawable.alpha = 0

        // The animated value rises from 0 to 0.4 and back to 0 over 1000 ms. It is applied through
        // the update listener below rather than through a property on a target object.
        val checkedAnimation = ObjectAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("backgoundAlpha", 0F, 0.4f, 0F)
        )
        checkedAnimation.duration = 1_000
        checkedAnimation.interpolator = AccelerateDecelerateInterpolator()
        checkedAnimation.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            // Maps the animated fraction to drawable alpha. For example, the peak of 0.4 gives 255
            // × 0.4 = 102. The drawable stays as the background at alpha 0 when the animation
            // ends.
            val alpha = (255 * value).toInt()
            drawable.alpha = alpha
            background = drawable
        }
        checkedAnimation.start()
        animator = checkedAnimation
    }

    /**
     * Both placeholder getters read the string resource again on each access.
     */
    private val placeholderText: CharSequence
        get() = context.getText(R.string.empty_text)

    private val placeholderTextTwo: CharSequence
        get() = context.getText(R.string.empty_text_two)
}
