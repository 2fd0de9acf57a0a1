/*
 * Supplies the single ActivityStartTracker object each time it is invoked as an
 * ActivityStartChecker provider.
 */
package com.ixbevo.merge_common.activitystart

import com.ixbevo.basesdk.api.activitystart.ActivityStartChecker

class ActivityStartTrackerProvider : () -> ActivityStartChecker {
  val tracker = ActivityStartTracker

  override fun invoke(): ActivityStartChecker = tracker
}
