/*
 * Runs a highlight sweep across a quote row when its mid price changes. animateAndTag first resets
 * the view to double the given width with no background. Then, only if the quote reports a changed
 * mid price, it marks that slot in the tag array and starts a translate animation whose end is
 * handled by AnimationEndListener.
 */
package com.meltara.plugin.transaction.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.meltara.plugin.transaction.data.model.TradeQuote;

public final class TradeAnimationUtil {
  public static final Companion Companion = new Companion();

  public TradeAnimationUtil() {
  }

  public static final boolean[] animateAndTag(View viewAnima, int width, boolean[] animaTags, int animateIndex, TradeQuote it, int backgroundRes, TradeAnimationUtil.AnimationListener listener) {
    return Companion.animateAndTag(viewAnima, width, animaTags, animateIndex, it, backgroundRes, listener);
  }

  public interface AnimationListener {
    void onFinished(View view, int index, boolean finished);
  }

  public static final class Companion {
    private Companion() {
    }

    public final void startTranslateAnimation(View view, int backgroundResource, int bIndex, TradeAnimationUtil.AnimationListener listener) {
      // The view is dimmed to 0.2 alpha and given the background, then slides from one layout
      // width left to one width right over 1.5 s; for example, width 200 moves from -200 to 200.
      // Fill-after holds the final offset until the end listener clears the animation.
      view.setAlpha(0.2F);
      view.clearAnimation();
      view.setBackgroundResource(backgroundResource);
      int width = view.getLayoutParams().width;
      TranslateAnimation translateAnimation = new TranslateAnimation(-(float)width, (float)width, 0.0F, 0.0F);
      translateAnimation.setDuration(1500L);
      translateAnimation.setFillEnabled(true);
      translateAnimation.setFillAfter(true);
      translateAnimation.setAnimationListener((Animation.AnimationListener)(new AnimationEndListener(view, listener, bIndex)));
      view.setAnimation((Animation)translateAnimation);
      translateAnimation.startNow();
    }

    public final void resetLayoutWidth(View view, int width) {
      ViewGroup.LayoutParams lp = view.getLayoutParams();
      // For example, width 150 gives a 300 px layout width, which startTranslateAnimation later
      // reads as its travel distance.
      lp.width = width * 2;
      view.setLayoutParams(lp);
      view.setBackgroundResource(0);
    }

    public final boolean[] animateAndTag(View viewAnima, int width, boolean[] animaTags, int animateIndex, TradeQuote it, int backgroundRes, TradeAnimationUtil.AnimationListener listener) {
      // Any exception, such as an index outside animaTags, is printed and swallowed. The same
      // array comes back either way, changed in place only when a slide started.
      try {
        this.resetLayoutWidth(viewAnima, width);
        boolean isAnimatinon = animaTags[animateIndex];
        if(it.getMidPriceChanged()) {
          animaTags[animateIndex] = true;
          TradeAnimationUtil.Companion.startTranslateAnimation(viewAnima, backgroundRes, animateIndex, listener);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      return animaTags;
    }
  }
}
