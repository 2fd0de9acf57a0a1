package com.dalveren.app.ui.home;

import com.dalveren.app.apm.anr.HomepageLaunchHelper;

import kotlin.jvm.functions.Function0;
import text.LogHelper;

/**
 * Runs when the optimization is not applied. It always restores the default window background,
 * regardless of splash state.
 */
public final class AnrNoFocusNotApplyAction implements Function0 {
   public final HomeActivity owner;

   public AnrNoFocusNotApplyAction(HomeActivity owner) {
      this.owner = owner;
   }

   @Override
   public final Object invoke() {
      HomeActivity owner = this.owner;

      boolean isLaunchPending = HomepageLaunchHelper.launchPending;

      LogHelper.logInfo("ANR_Opt_NoFocusWindowOptimizer", "onCreateContent, onNotApplyOpt");
      owner.setDefaultWindowBackground();
      return null;
   }
}
