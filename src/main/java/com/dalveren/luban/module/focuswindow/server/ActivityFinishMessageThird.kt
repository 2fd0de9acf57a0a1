/*
 * Returns "<simple class name> finish" for the held activity, formatted lazily on each invoke.
 */
package com.dalveren.luban.module.focuswindow.server

import android.app.Activity

class ActivityFinishMessageThird(val activity: Activity) : () -> Any {

  override fun invoke(): Any {
    return "${activity::class.java.simpleName} finish"
  }

}
