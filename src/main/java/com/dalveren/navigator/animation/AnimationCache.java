/*
 * Keeps TransitionAnimation objects in a SparseArray keyed by int. The constructor takes the
 * Registry's array by reference, so the cache and the registry always see the same entries.
 */
package com.dalveren.navigator.animation;

import android.util.SparseArray;

public final class AnimationCache {
  public static final class Registry {
    public SparseArray<TransitionAnimation> animations =
        new SparseArray<>();
  }

  public SparseArray<TransitionAnimation> animations;

  public AnimationCache(final Registry registry) {
    this.animations = registry.animations;
  }
}
