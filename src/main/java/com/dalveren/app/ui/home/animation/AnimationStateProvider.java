/*
 * Single-method contract that reports whether an animation is running.
 */
package com.dalveren.app.ui.home.animation;

public interface AnimationStateProvider {
    boolean isAnimating();
}
