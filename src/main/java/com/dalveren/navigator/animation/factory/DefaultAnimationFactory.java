/*
 * Overrides both apply methods with empty final bodies. Using it as a TransitionAnimation
 * therefore leaves the activity's pending transition unchanged.
 */
package com.dalveren.navigator.animation.factory;

import android.app.Activity;

import com.dalveren.navigator.animation.TransitionAnimation;

public final class DefaultAnimationFactory extends TransitionAnimation {
  @Override
  public final void applyPush(final Activity activity) {
    // no transition animation
  }

  @Override
  public final void applyPop(final Activity activity) {
    // no transition animation
  }
}
