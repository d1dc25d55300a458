/*
 * Bridges PatternLockView callbacks to the login fragment. A completed pattern goes to the
 * fragment's presenter with true as the second argument, and then the grid is cleared for the next
 * attempt. The other callbacks only log.
 */
package com.meltara.plugin.signin.ui.biology

import com.meldenix.gold.common.util.LogUtil
import com.meldenix.gold.common.view.patternlockview.PatternCell
import com.meldenix.gold.common.view.patternlockview.PatternLockView
import com.meldenix.gold.common.view.patternlockview.PatternLockViewListener

class PatternLockListener(private var view: PatternLockView, private var fragment: PatternLockLoginFragment) : PatternLockViewListener {

    // The drawn pattern is a login credential, so only its length is logged
    override fun onProgress(progressPattern: MutableList<PatternCell>) {
        LogUtil.infoWithDetail("PatternLockLoginFragment", "addPatternLockListener " + progressPattern.size)
    }

    override fun onComplete(pattern: MutableList<PatternCell>) {
        LogUtil.infoWithDetail("PatternLockLoginFragment", "onComplete " + pattern.size)
        fragment.presenter.checkPattern(pattern, true)
        // Clearing the grid after the hand-off resets it whatever the check decides, so the traced
        // cells never stay on screen.
        view.clearPattern()
    }

    override fun onCleared() {
        LogUtil.infoWithDetail("PatternLockLoginFragment", "onCleared")
    }

    override fun onStarted() {
        LogUtil.infoWithDetail("PatternLockLoginFragment", "onStarted")
    }
}
