/*
 * Defers a single call as a Kotlin Function0: invoke sets the held LottieAnimationView's animation
 * from the JSON string under the given cache key, then returns null.
 */
package com.dalveren.sz.bizcommon.rn.lottie;

import com.airbnb.lottie.LottieAnimationView;

import kotlin.jvm.functions.Function0;

public final class LottieAnimationTask implements Function0 {
  public final LottieAnimationView view;
  public final String key;
  public final String json;

  public LottieAnimationTask(LottieAnimationView view, String key, String json) {
    this.view = view;
    this.key = key;
    this.json = json;
  }

  @Override
  public final Object invoke() {
    view.setAnimationFromJson(key, json);
    return null;
  }
}
