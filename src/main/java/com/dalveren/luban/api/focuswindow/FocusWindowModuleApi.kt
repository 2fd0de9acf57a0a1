package com.dalveren.luban.api.focuswindow

import android.app.Activity
import android.app.Application

/**
 * What the FocusWindow module serves to its callers; a no-op implementation stands in while the module
 * is not installed.
 */
interface FocusWindowModuleApi {

  fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean)

  fun onAppAttachStart(application: Application, timeStamp: Long)

  fun setLaunch2Page(businessId: String)

  fun getLog(): MutableList<String>?

  fun isSkipResumeActivity(activity: Activity): Boolean

  fun isSkipPauseActivity(activity: Activity): Boolean

  fun stopFocusWindowModule()
}
