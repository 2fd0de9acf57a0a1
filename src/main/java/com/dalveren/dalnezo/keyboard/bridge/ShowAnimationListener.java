/*
 * Attached by showKbd to each slide-up animation; it reads the owning module's notNeedAnimation
 * flag when the animation begins.
 */
package com.dalveren.dalnezo.keyboard.bridge;

import text.LogHelper;

import android.view.View;
import android.view.animation.Animation;

import com.dalveren.dalnezo.keyboard.keyboard.BaseKeyboardView;

/**
 * Makes the keyboard visible when the slide-up ends, or at once if a cut-short hide requested it.
 * It serves both keyboard modules; exactly one of module and module73 is set.
 */
public final class ShowAnimationListener implements Animation.AnimationListener {
    public final SPPNumKeyboardModule module;
    public final SPPNumKeyboardModule73 module73;
    public final Animation animation;
    public final BaseKeyboardView keyboardView;

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        LogHelper.logDebug("SPPNumKeyboardModule", "---show onAnimationEnd---");
        if (keyboardView != null) {
            // Needed because hiding leaves the view GONE and showKbd re-adds it without changing
            // its visibility; hideKbd also requires VISIBLE before it will hide again.
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // For SPPNumKeyboardModule, HideAnimationListener sets this flag when it cuts a hide
        // short. The show then skips its slide-up as well and clears the flag, so the following
        // show animates.
        boolean notNeedAnimation = module != null ? module.notNeedAnimation : module73.notNeedAnimation;
        if (notNeedAnimation) {
            this.animation.cancel();
            if (keyboardView != null) {
                keyboardView.setVisibility(View.VISIBLE);
            }
            if (module != null) {
                module.notNeedAnimation = false;
            } else {
                module73.notNeedAnimation = false;
            }
        }
    }

    /**
     * Used by SPPNumKeyboardModule.showKbd; module73 stays null.
     */
    public ShowAnimationListener(Animation animation, SPPNumKeyboardModule module, BaseKeyboardView keyboardView) {
        this.module = module;
        this.module73 = null;
        this.animation = animation;
        this.keyboardView = keyboardView;
    }

    public ShowAnimationListener(Animation animation, SPPNumKeyboardModule73 module, BaseKeyboardView keyboardView) {
        this.module = null;
        this.module73 = module;
        this.animation = animation;
        this.keyboardView = keyboardView;
    }
}
