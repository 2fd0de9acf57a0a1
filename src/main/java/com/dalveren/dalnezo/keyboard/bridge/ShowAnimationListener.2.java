package com.dalveren.dalnezo.keyboard.bridge;

import android.view.View;
import android.view.animation.Animation;

import com.dalveren.dalnezo.keyboard.keyboard.BaseKeyboardView;

import text.LogHelper;

/**
 * Makes the keyboard visible when the show animation ends, or at once if a cut-short hide
 * requested it.
 */
public final class ShowAnimationListener
implements Animation.AnimationListener {
  private final SPPNumKeyboardModule73 module;
  private final Animation animation;
  private final BaseKeyboardView kbdView;

  public ShowAnimationListener(Animation animation, SPPNumKeyboardModule73 module, BaseKeyboardView kbdView) {
    this.module = module;
    this.animation = animation;
    this.kbdView = kbdView;
  }

  @Override
  public final void onAnimationEnd(Animation anim) {
    LogHelper.d("SPPNumKeyboardModule", "---show onAnimationEnd---");
    if (this.kbdView != null) {
      this.kbdView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public final void onAnimationRepeat(Animation anim) {
  }

  @Override
  public final void onAnimationStart(Animation anim) {
    // Cancels this animation so the keyboard appears immediately. Clearing the flag means only one
    // show skips its animation.
    if (this.module.notNeedAnimation) {
      this.animation.cancel();
      if (this.kbdView != null) {
        this.kbdView.setVisibility(View.VISIBLE);
      }
      this.module.notNeedAnimation = false;
    }
  }
}
