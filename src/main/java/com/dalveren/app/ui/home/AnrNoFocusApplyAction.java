package com.dalveren.app.ui.home;

import com.dalveren.app.apm.anr.HomepageLaunchHelper;

import kotlin.jvm.functions.Function0;
import text.LogHelper;

/**
 * Runs when the no-focus window optimization applies. It picks the window background depending on
 * whether the fake splash is shown.
 */
public final class AnrNoFocusApplyAction implements Function0 {
   public final HomeActivity owner;

   public AnrNoFocusApplyAction(HomeActivity owner) {
      this.owner = owner;
   }

   @Override
   public final Object invoke() {
      HomeActivity owner = this.owner;

      boolean isLaunchPending = HomepageLaunchHelper.launchPending;

      LogHelper.logInfo("ANR_Opt_NoFocusWindowOptimizer", "onCreateContent, onApplyOpt");
      if (HomeActivity.shouldShowFakeSplashScreen()) {
         owner.toggleWindowBackground(false);
      } else {
         owner.setDefaultWindowBackground();
      }

      return null;
   }
}
