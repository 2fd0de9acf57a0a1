/*
 * Finishes the given activity when invoked; this is the generic-error dialog's OK action.
 */
package com.dalveren.app.csb.handler

import android.app.Activity

class FinishActivityFallbackAction(@JvmField val activity: Activity) : () -> Unit {
   override fun invoke() {
      activity.finish()
   }
}
