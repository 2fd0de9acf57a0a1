/*
 * Function object that, when invoked, recomputes the amount screen's next-button state.
 */
package com.dalveren.app.csb

class AmountInputRefreshAction(@JvmField val activity: AmountInputActivity) : () -> Unit {
   override fun invoke() {
      activity.updateNextButtonState()
   }
}
