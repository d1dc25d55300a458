/*
 * Finishes one slide animation started by TradeAnimationUtil. When the slide ends, the view loses
 * its animation and background and becomes fully transparent, and the caller's listener is told
 * which index finished. Start and repeat events are only logged.
 */
package com.meltara.plugin.transaction.ui.widget;

import android.view.View;
import android.view.animation.Animation;

import com.meldenix.gold.common.util.LogUtil;

public final class AnimationEndListener implements Animation.AnimationListener {
  AnimationEndListener(View view, TradeAnimationUtil.AnimationListener listener, int i) {

    this.view = view;
    this.listener = listener;
    this.index = i;
  }

  final View view;
  final TradeAnimationUtil.AnimationListener listener;
  final int index;

  public void onAnimationRepeat(Animation animation){
    LogUtil.infoDetail("TradeAnimationUtil", "onAnimationRepeat");
  }

  public void onAnimationEnd(Animation animation){
    this.view.clearAnimation();
    this.view.setBackgroundResource(0);
    this.view.setAlpha(0.0F);
    // The listener is optional; when it is null, the view is still reset but nobody is notified.
    if(this.listener != null) {
      this.listener.onFinished(this.view, this.index, true);
    }
  }

  public void onAnimationStart(Animation animation){
    LogUtil.infoDetail("TradeAnimationUtil", "onAnimationStart");
  }
}
