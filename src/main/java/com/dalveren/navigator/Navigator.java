/*
 * Declares the navigation operations activities use to push, jump, go back, pop and reset the
 * root, and leaves them abstract for an implementation. The concrete push, navigate and
 * navigateWithData overloads all funnel into the abstract push with default PushOption values,
 * using empty params when none are given. The static create method builds the NavigatorImpl by
 * wiring the given route registry to an animation cache filled with transition animations keyed by
 * small integers.
 */
package com.dalveren.navigator;

import android.app.Activity;
import android.content.Intent;

import com.beeasy.toppay.R;
import com.google.gson.JsonObject;
import com.dalveren.navigator.animation.AnimationCache;
import com.dalveren.navigator.animation.TransitionAnimation;
import com.dalveren.navigator.animation.factory.DefaultAnimationFactory;
import com.dalveren.navigator.options.JumpOption;
import com.dalveren.navigator.options.PopOption;
import com.dalveren.navigator.options.PushOption;
import com.dalveren.navigator.routing.RouteRegistry;

public abstract class Navigator {

  public abstract void push(Activity sender, NavigationPath navigationTask,
      JsonObject params, PushOption pushOption);

  public abstract void jump(Activity sender, NavigationPath navigationTask,
      JsonObject params, JumpOption jumpOption);

  public abstract void back(final Activity sender, JsonObject result);

  public abstract void setResult(final Activity sender, int resultCode,
      Intent data);

  public abstract void pop(final Activity sender, JsonObject result,
      PopOption popOption);

  public abstract void popTo(final Activity sender, JsonObject result,
      NavigationPath navigationTask);

  public abstract void setRoot(final Activity sender,
      NavigationPath navigationTask);

  /**
   * Pushes navigationTask with no params and the default push options.
   */
  public void push(Activity sender, NavigationPath navigationTask) {
    // A fresh JsonObject is passed on each call, so the implementation never receives null params
    // from this overload.
    push(sender, navigationTask, new JsonObject(), PushOption.defaults());
  }

  /**
   * navigate is push with the default push options.
   */
  public void navigate(Activity sender, NavigationPath navigationTask) {
    // Identical in effect to the two-argument push.
    push(sender, navigationTask, new JsonObject(), PushOption.defaults());
  }

  public void navigate(Activity sender, JsonObject params, NavigationPath navigationTask) {
    push(sender, navigationTask, params, PushOption.defaults());
  }

  /**
   * navigate with params, under the name the transfer route calls.
   */
  public void navigateWithData(Activity sender, JsonObject params, NavigationPath navigationTask) {
    navigate(sender, params, navigationTask);
  }

  public static NavigatorImpl create(RouteRegistry routeRegistry) {
    // Keys 0 to 6 are the animation identifiers this cache knows. Key 0 uses
    // DefaultAnimationFactory, and the rest use fixed enter, exit, pop-enter and pop-exit
    // resources.
    AnimationCache.Registry animationRegistry = new AnimationCache.Registry();
    animationRegistry.animations.put(0,
        new DefaultAnimationFactory());

    // Key 1 pairs bottom slide-in and slide-out resources with not_move_ani for the other two
    // slots.
    TransitionAnimation.TransitionParams slideFromBottom = new TransitionAnimation.TransitionParams();
    slideFromBottom.enterAnim = R.anim.slide_in_from_bottom;
    slideFromBottom.exitAnim = R.anim.not_move_ani;
    slideFromBottom.popEnterAnim = R.anim.not_move_ani;
    slideFromBottom.popExitAnim = R.anim.slide_out_from_bottom;
    animationRegistry.animations.put(1,
        new TransitionAnimation(slideFromBottom));

    // Keys 2 and 6 both set every resource id to 0. They differ only in that key 6 sets enabled to
    // true, while key 2 leaves enabled at its default.
    TransitionAnimation.TransitionParams noAnimation = new TransitionAnimation.TransitionParams();
    noAnimation.enterAnim = 0;
    noAnimation.exitAnim = 0;
    noAnimation.popEnterAnim = 0;
    noAnimation.popExitAnim = 0;
    animationRegistry.animations.put(2,
        new TransitionAnimation(noAnimation));

    TransitionAnimation.TransitionParams fade = new TransitionAnimation.TransitionParams();
    fade.enterAnim = R.anim.fade_in_animation;
    fade.exitAnim = R.anim.not_move_ani;
    fade.popEnterAnim = R.anim.not_move_ani;
    fade.popExitAnim = R.anim.fade_out_animation;
    // Keys 3 and 5 both fade, using two different fade resource pairs, and only key 3 sets
    // enabled.
    fade.enabled = true;
    animationRegistry.animations.put(3,
        new TransitionAnimation(fade));

    // Key 4 uses the fast right-slide resources.
    TransitionAnimation.TransitionParams slideFromRightFast = new TransitionAnimation.TransitionParams();
    slideFromRightFast.enterAnim = R.anim.slide_in_from_right_fast;
    slideFromRightFast.exitAnim = R.anim.not_move_ani;
    slideFromRightFast.popEnterAnim = R.anim.not_move_ani;
    slideFromRightFast.popExitAnim = R.anim.slide_out_from_right_fast;
    animationRegistry.animations.put(4,
        new TransitionAnimation(slideFromRightFast));

    TransitionAnimation.TransitionParams fadeRegular = new TransitionAnimation.TransitionParams();
    fadeRegular.enterAnim = R.anim.fade_in_animation_regular;
    fadeRegular.exitAnim = R.anim.not_move_ani;
    fadeRegular.popEnterAnim = R.anim.not_move_ani;
    fadeRegular.popExitAnim = R.anim.fade_out_animation_regular;
    animationRegistry.animations.put(5,
        new TransitionAnimation(fadeRegular));

    TransitionAnimation.TransitionParams noAnimationEnabled = new TransitionAnimation.TransitionParams();
    noAnimationEnabled.enterAnim = 0;
    noAnimationEnabled.exitAnim = 0;
    noAnimationEnabled.popEnterAnim = 0;
    noAnimationEnabled.popExitAnim = 0;
    noAnimationEnabled.enabled = true;
    animationRegistry.animations.put(6,
        new TransitionAnimation(noAnimationEnabled));

    // The cache is built only after every entry is registered, and the navigator receives it
    // together with the route registry.
    AnimationCache animationCache = new AnimationCache(animationRegistry);
    return new NavigatorImpl(routeRegistry, animationCache);
  }
}
