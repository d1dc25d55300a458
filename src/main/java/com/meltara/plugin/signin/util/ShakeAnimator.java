/*
 * Builds a horizontal shake animation for a view.
 */
package com.meltara.plugin.signin.util;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import com.meltara.plugin.signin.R;

public final class ShakeAnimator {
    public static final ShakeAnimator INSTANCE = new ShakeAnimator();

    private ShakeAnimator() {
    }

    // Horizontal back-and-forth shake of the view, 500 ms long
    public final ObjectAnimator shake(View view) {
        // The amplitude is a dimension resource in pixels. Keyframes alternate between minus and
        // plus that offset at fractions 0.1, 0.26, 0.42, 0.58, 0.74 and 0.9, so over 500 ms the
        // swings land 80 ms apart. The view starts and ends at zero translation, and the animator
        // is returned unstarted.
        int offset = view.getResources().getDimensionPixelOffset(R.dimen.length_8);
        PropertyValuesHolder holder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,new Keyframe[]{Keyframe.ofFloat(0.0F, 0.0F), Keyframe.ofFloat(0.1F, (float)(-offset)), Keyframe.ofFloat(0.26F, (float)offset), Keyframe.ofFloat(0.42F, (float)(-offset)), Keyframe.ofFloat(0.58F, (float)offset), Keyframe.ofFloat(0.74F, (float)(-offset)), Keyframe.ofFloat(0.9F, (float)offset), Keyframe.ofFloat(1.0F, 0.0F)});
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, new PropertyValuesHolder[]{holder}).setDuration(500L);
        return animator;
    }
}
