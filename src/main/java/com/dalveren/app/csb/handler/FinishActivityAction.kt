/*
 * Function object that finishes the given activity when invoked.
 */
package com.dalveren.app.csb.handler

import android.app.Activity

class FinishActivityAction(@JvmField val activity: Activity) : () -> Unit {
   override fun invoke() {
      activity.finish()
   }
}
