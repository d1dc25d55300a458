// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting), which no registry serves here:
// the animation phases; the stand-in never animates, so both phases stay at 1.
package com.github.mikephil.charting.animation;

public class ChartAnimator {

    public float getPhaseX() {
        return 1f;
    }

    public float getPhaseY() {
        return 1f;
    }
}
