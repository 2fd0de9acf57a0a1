package com.dalveren.dalnezo.keyboard.bridge;

import text.LogHelper;

import android.view.View;
import android.view.animation.Animation;

import com.dalveren.dalnezo.keyboard.keyboard.BaseKeyboardView;

/**
 * Makes the keyboard visible when the slide-up ends.
 */
public final class ShowAnimationListener implements Animation.AnimationListener {
    public final SPPNumKeyboardModule module;
    public final Animation animation;
    public final BaseKeyboardView keyboardView;

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        LogHelper.logDebug("SPPNumKeyboardModule", "---show onAnimationEnd---");
        if (keyboardView != null) {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // A dropped hide asked for this show to appear at once. The animation is cancelled, the
        // view is shown immediately and the flag is cleared, so only one show is affected.
        if (module.notNeedAnimation) {
            this.animation.cancel();
            if (keyboardView != null) {
                keyboardView.setVisibility(View.VISIBLE);
            }
            module.notNeedAnimation = false;
        }
    }
    public ShowAnimationListener(Animation animation, SPPNumKeyboardModule module, BaseKeyboardView keyboardView) {
        this.module = module;
        this.animation = animation;
        this.keyboardView = keyboardView;
    }
}
