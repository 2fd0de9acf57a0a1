package com.dalveren.addon.coinanimation.proto;

/**
 * Callbacks fired around one run of the coin animation.
 */
public interface CoinAnimationListener {
  /** Called when the animation is started. */
  void onAnimationStart();
  /** Called when the animation is ended. */
  void onAnimationEnd();
}
