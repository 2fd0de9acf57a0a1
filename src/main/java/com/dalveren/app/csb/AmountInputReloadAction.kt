/*
 * Function object that, when invoked, runs the amount screen's next-click handling.
 */
package com.dalveren.app.csb

class AmountInputReloadAction(@JvmField val activity: AmountInputActivity) : () -> Unit {
   override fun invoke() {
      activity.onNextClick()
   }
}
