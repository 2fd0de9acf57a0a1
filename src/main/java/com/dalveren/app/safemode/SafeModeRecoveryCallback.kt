/*
 * Receives the quick-fix result, and only on failure hands the top activity to the helper's error
 * handling.
 */
package com.dalveren.app.safemode

import com.dalveren.app.activity.stack.ActivityStackManager2

object SafeModeRecoveryCallback : (Boolean) -> Unit {
  override fun invoke(quickFixSuccess: Boolean) {
    if (!quickFixSuccess) {
      SafeModeHelper.handleActivityError(ActivityStackManager2.getTopActivity())
    }
  }
}
