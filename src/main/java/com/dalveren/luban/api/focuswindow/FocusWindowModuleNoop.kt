/*
 * Stands in for focus-window tracking with members that do nothing: hooks ignore their arguments
 * and no log is kept.
 */
package com.dalveren.luban.api.focuswindow

import android.app.Activity
import android.app.Application

class FocusWindowModuleNoop : FocusWindowModuleApi {
  override fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean) {

  }

  override fun onAppAttachStart(application: Application, timeStamp: Long) {

  }

  override fun setLaunch2Page(businessId: String) {

  }

  override fun getLog(): MutableList<String>? = null

  /**
   * Returning false from both skip checks means no activity is ever skipped on resume or pause.
   */
  override fun isSkipResumeActivity(activity: Activity): Boolean = false

  override fun isSkipPauseActivity(activity: Activity): Boolean = false

  override fun stopFocusWindowModule() {
    
  }
}
