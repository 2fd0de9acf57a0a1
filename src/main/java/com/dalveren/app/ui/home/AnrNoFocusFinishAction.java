package com.dalveren.app.ui.home;

import com.dalveren.app.apm.anr.HomepageLaunchHelper;

import kotlin.jvm.functions.Function0;
import text.LogHelper;

/**
 * Runs when the optimization finishes. It changes the window background only while the fake splash
 * is shown and leaves it otherwise.
 */
public final class AnrNoFocusFinishAction implements Function0 {
   public final HomeActivity owner;

   public AnrNoFocusFinishAction(HomeActivity owner) {
      this.owner = owner;
   }

   @Override
   public final Object invoke() {
      HomeActivity owner = this.owner;

      boolean isLaunchPending = HomepageLaunchHelper.launchPending;

      LogHelper.logInfo("ANR_Opt_NoFocusWindowOptimizer", "onCreateContent, onFinishOpt");
      if (HomeActivity.shouldShowFakeSplashScreen()) {
         owner.toggleWindowBackground(true);
      }

      return null;
   }
}
