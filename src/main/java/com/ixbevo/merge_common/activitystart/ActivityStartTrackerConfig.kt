/*
 * Reads once, on first access, whether the activity start tracker is enabled, defaulting to true
 * when no usable value is configured, and logs the result.
 */
package com.ixbevo.merge_common.activitystart

import com.ixbevo.merge_common.ccms2.CcmsConfigReader
import text.LogHelper

class ActivityStartTrackerConfig {
  companion object {
    val isEnableActivityStartTracker: Boolean by lazy {
      val ret = CcmsConfigReader.getBoolean("spp_toggle-android", "enable_activity_start_tracker", true)
      LogHelper.logInfo("ActivityStartTrackerConfig", "isEnableActivityStartTracker, ret:$ret")
      ret
    }
  }
}
