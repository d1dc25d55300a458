package com.meldenix.gold.common.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.support.v4.graphics.ColorUtils
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import com.meldenix.gold.common.R
import com.meldenix.gold.common.util.LogUtil
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 新手引导 - 基类
 *
 */
open class IntroView : RelativeLayout{

    private var targetView: View? = null
    /**
     * Cached after the first successful lookup, so later calls to addToContainer skip both the
     * search and the duplicate check.
     */
    private var container: ViewGroup? = null
    protected var containerRect: Rect = Rect()

    private val clipPath = Path()
    /**
     * Hole bounds in the container's coordinates, padded by 10 px on each side of the target.
     */
    private val targetRect = RectF()

    /**
     * getAndSet makes the add happen at most once per instance, even if layout callbacks fire
     * again.
     */
    private val introShown = AtomicBoolean(false)
    fun setTargetView(target: View) {
        targetView = target
        // The listener is one-shot. It unregisters itself before adding, and requestLayout forces
        // a layout pass so the callback runs even when the target is already laid out.
        val listener =
                object : GlobalLayoutListener() {
                    override fun onGlobalLayout() {
                        target.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        addToContainer()
                    }
                }
        target.viewTreeObserver.addOnGlobalLayoutListener(listener)
        target.requestLayout()
    }
    companion object {}

    constructor(context: Context) : super(context) {
        // addToContainer looks for this tag among the container's children to refuse a second
        // overlay.
        tag = "intro_view_tag"
        // A clickable view consumes touches, so taps on the dimmed area do not reach the views
        // underneath.
        isClickable = true
    }

    protected fun addIKnowView(marginBottom: Int?=null) {
        // The view is inflated with this as parent but not attached, so its layout params are
        // RelativeLayout.LayoutParams, which the cast requires.
        val iknow = LayoutInflater.from(context).inflate(R.layout.intro_i_know_layout,this,false)
        val layoutParams = iknow.layoutParams as RelativeLayout.LayoutParams
        marginBottom?.apply {
            layoutParams.bottomMargin = marginBottom
        }

        iknow.setOnClickListener {
            dismiss()
        }

        addView(iknow,layoutParams)
    }

    private fun addToContainer() {
        if (container == null) {
            val vp = findContainer()
            if (vp == null) {
                LogUtil.error("${logTag} can not found container!!")
                return
            }

            // 避免多次add后出现页面上有多层intro view的问题
            for (i in 0 until vp.childCount) {
                val childAt = vp.getChildAt(i)
                if (childAt.tag == "intro_view_tag") {
                    LogUtil.error("${logTag} already has intro view!!")
                    return
                }
            }
            container = vp
        }
        container?.apply {
            val targetView = targetView
            if (targetView != null && !introShown.getAndSet(true)) {
                // Inside apply, the receiver is the container, so this reads the container's own
                // global rect. Example: target (110,210,210,260) and container top-left (0,100)
                // give a hole of (100,100,220,170).
                getGlobalVisibleRect(containerRect)
                val rect = Rect()
                targetView.getGlobalVisibleRect(rect)
                rect.left =rect.left-  containerRect.left - 10
                rect.top =  rect.top- containerRect.top - 10
                rect.right = rect.right - containerRect.left + 10
                rect.bottom = rect.bottom - containerRect.top + 10
                targetRect.set(rect)
                // Subclasses get the padded rect before the overlay is added; changing it moves
                // the hole.
                onTargetRectReady(targetView, targetRect)
                TransitionManager.beginDelayedTransition(this@IntroView.container)
                addView(this@IntroView, ViewGroup.LayoutParams(-1, -1))
            }
        }
    }

    open fun findContainer(): ViewGroup? {
        // Walks up from the target's parent to the first ancestor tagged main_container. If none
        // is found the loop ends at null and the method returns null.
        return targetView?.parent?.let {
            var parent: ViewParent? = it
            while (parent != null) {
                if (parent is ViewGroup && "main_container" == parent.tag) {
                    break
                }
                parent = parent.parent
            }
            parent
        } as? ViewGroup

    }
    fun dismiss() {
        val vg = parent
        if (vg != null && vg is ViewGroup) {
            try {
                TransitionManager.beginDelayedTransition(container)
                vg.removeView(this)
            } catch (e: Exception) {
            }
        }
    }

    //压暗背景，挖孔
    override fun dispatchDraw(canvas: Canvas) {
        canvas.save()
        clipPath.reset()
        val radius = 10f
        clipPath.addRoundRect(targetRect, radius, radius, Path.Direction.CCW)
        onHoleRectReady(clipPath, targetRect)
        // DIFFERENCE clips out the rounded hole, so the fill covers everything except the target.
        canvas.clipPath(clipPath, Region.Op.DIFFERENCE)
        // Black at alpha (0.7 * 255).toInt() = 178.
        canvas.drawColor(ColorUtils.setAlphaComponent(Color.BLACK, (0.7 * 255).toInt()))
        canvas.restore()
        // Children are drawn after restore, so the button is neither clipped nor dimmed.
        super.dispatchDraw(canvas)
    }

    /**
     * Uses the runtime subclass's simple name in log messages.
     */
    private val logTag: String
        get() = javaClass.simpleName

    open fun onTargetRectReady(target: View, targetRect: RectF) {}
    /**
     * Called on every draw after the rounded rect is built and before clipping, so a subclass can
     * reshape the path.
     */
    open fun onHoleRectReady(path: Path, targetRect: RectF) {}

    private open class GlobalLayoutListener:ViewTreeObserver.OnGlobalLayoutListener{
        override fun onGlobalLayout() {}
    }
}
