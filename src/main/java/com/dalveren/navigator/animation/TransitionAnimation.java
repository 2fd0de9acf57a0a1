/*
 * Holds animation resource ids for push and pop and applies one pair to an activity through
 * overridePendingTransition. applyPush uses the push pair and applyPop uses the pop pair. The ids
 * default to 0, which Android takes to mean no animation, and enabled defaults to false.
 */
package com.dalveren.navigator.animation;

import android.app.Activity;

public class TransitionAnimation {
  public static final class TransitionParams {
    public int enterAnim;
    public int exitAnim;
    public int popEnterAnim;
    public int popExitAnim;
    public boolean enabled;
  }

  public int popEnterAnim = 0;
  public int popExitAnim = 0;
  public int pushEnterAnim = 0;
  public int pushExitAnim = 0;

  public boolean enabled = false;

  public void applyPush(final Activity activity) {
    activity.overridePendingTransition(pushEnterAnim, pushExitAnim);
  }

  public void applyPop(final Activity activity) {
    activity.overridePendingTransition(popEnterAnim, popExitAnim);
  }

  public TransitionAnimation() {
  }

  public TransitionAnimation(final TransitionParams params) {
    this.popEnterAnim = params.enterAnim;
    this.popExitAnim = params.exitAnim;
    this.pushEnterAnim = params.popEnterAnim;
    this.pushExitAnim = params.popExitAnim;
    this.enabled = params.enabled;
  }
}
