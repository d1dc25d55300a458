/*
 * Makes a RelativeLayout follow the finger inside its parent while reporting short, nearly still
 * taps as clicks. A one-shot layout listener records the parent's size for isWithinParent. The
 * down event stores the time, screen point and finger-to-view offset, which the move and up
 * branches read.
 */
package com.meldenix.gold.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import kotlin.math.abs

class DragRelativeLayout : RelativeLayout {

    /**
     * Finger-to-view distance taken at the down event, which keeps the grabbed spot under the
     * finger while dragging.
     */
    private var offsetX: Float = 0.toFloat()
    private var offsetY: Float = 0.toFloat()
    private var downRawX: Float = 0.toFloat()
    private var downRawY: Float = 0.toFloat()
    private var downTime: Long = 0

    private var parentWidth: Int = 0
    private var parentHeight: Int = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        getParentSize()
    }


    /**
     * 获取父容器的宽高
     */
    private fun getParentSize() {
        viewTreeObserver.run {
            if (isAlive) {
                viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Removed on its first call, so later changes to the parent's size are not
                        // picked up.
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        parentWidth = (parent as ViewGroup).width
                        parentHeight = (parent as ViewGroup).height
                    }
                })

            }
        }
    }


    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if(event == null) return true
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downTime = System.currentTimeMillis() //获取按下时间，计算是否为长按
                downRawX = event.rawX  //相对于屏幕的坐标
                downRawY = event.rawY
                // Example: a view at x=100 pressed at rawX=250 gives -150; a move to rawX=300 then
                // puts the view at x=150.
                offsetX = this.x - event.rawX  //viewX - 点击X
                offsetY = this.y - event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val orgRawX = event.rawX
                val orgRawY = event.rawY

                val newRawX = orgRawX + offsetX
                val newRawY = orgRawY + offsetY

                // Moves that would leave the parent are dropped, not clamped, so the view stays at
                // its last accepted position.
                if (isWithinParent(newRawX, newRawY)) {  //如果在父容器内
                    this.animate() //在原地移动
                            .x(newRawX)
                            .y(newRawY)
                            .setDuration(0)
                            .start()
                }
            }

            MotionEvent.ACTION_UP -> {
                // Counts as a click only if released before the long-press timeout and within the
                // touch slop on both axes.
                if (System.currentTimeMillis() - downTime < ViewConfiguration.getLongPressTimeout() &&
                        abs(event.rawX - downRawX) < ViewConfiguration.get(context).scaledTouchSlop &&
                        abs(event.rawY - downRawY) < ViewConfiguration.get(context).scaledTouchSlop) {
                    callOnClick() //回调点击事件
                }
            }
        }
        return true
    }


    private fun isWithinParent(x: Float, y: Float): Boolean {
        // Before the layout listener fires, both parent sizes are 0, so at most the origin passes.
        return x >= 0 && x <= parentWidth - width && y >= 0 && y <= parentHeight - height
    }
}
