/*
 * Turns a plus webview animation name into an Android view animation and runs it on a frame for a
 * fixed 300 ms. The callback always runs once, either when the animation ends or at once when no
 * animation applies. The prefix picks the kind of motion, and for slides the suffix picks the
 * direction. "in" moves the frame to its resting place and "out" moves it away.
 */
package com.talvivex.android.webcontainer.webview.func;

import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;

/**
 * Show and hide animations of a frame, named as in window.plus.webview ("slide-in-right",
 * "fade-out", "zoom-out", "pop-in", "none", ...). An empty or unknown name means no animation.
 */
public class AnimationFunc {

    /**
     * Length of every animation, in milliseconds.
     */
    private static final long DURATION = 300;

    public interface Callback {
        void onFinished();
    }

    public static void animateIn(CustomWebViewFrame frame, String type, Callback callback) {
        run(frame, create(type, true), callback);
    }

    public static void animateOut(CustomWebViewFrame frame, String type, Callback callback) {
        run(frame, create(type, false), callback);
    }

    private static void run(CustomWebViewFrame frame, Animation animation, final Callback callback) {
        // When there is no animation the callback fires synchronously, so callers can use the same
        // completion path in both cases.
        if (animation == null) {
            if (callback != null) {
                callback.onFinished();
            }
            return;
        }
        animation.setDuration(DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (callback != null) {
                    callback.onFinished();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        frame.startAnimation(animation);
    }

    private static Animation create(String type, boolean in) {
        if (TextUtils.isEmpty(type) || "none".equals(type)) {
            return null;
        }
        // Offsets are fractions of the parent's size, 1 being one full width or height. For
        // example, "slide-in-right" moves from 1 to 0: it starts one parent width to the right and
        // ends in place, while "slide-out-right" moves from 0 to 1.
        float from = in ? 1f : 0f;
        float to = in ? 0f : 1f;
        if (type.startsWith("slide-")) {
            if (type.endsWith("-right")) {
                return translate(from, to, 0f, 0f);
            } else if (type.endsWith("-left")) {
                // Negating both ends mirrors the motion. "slide-in-left" goes from -1 to 0, coming
                // in from the left.
                return translate(-from, -to, 0f, 0f);
            } else if (type.endsWith("-bottom")) {
                return translate(0f, 0f, from, to);
            } else if (type.endsWith("-top")) {
                return translate(0f, 0f, -from, -to);
            }
        } else if (type.startsWith("fade-")) {
            return in ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
        } else if (type.startsWith("zoom-")) {
            AnimationSet set = new AnimationSet(true);
            // The zoom scales between half and full size around the frame's centre while fading in
            // step with the scale; the AnimationSet shares one interpolator between both.
            set.addAnimation(in ? scale(0.5f, 1f) : scale(1f, 0.5f));
            set.addAnimation(in ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f));
            return set;
        } else if (type.startsWith("pop-")) {
            // Pop animations move the same way as a right slide.
            return translate(from, to, 0f, 0f);
        }
        // Also reached for a "slide-" name with an unknown direction, which therefore gets no
        // animation.
        return null;
    }

    private static Animation translate(float fromX, float toX, float fromY, float toY) {
        return new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
                Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY);
    }

    private static Animation scale(float from, float to) {
        return new ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    }
}
