/*
 * Saves the value as the view model's lastUpdateTime, then refreshes the next button.
 */
package com.dalveren.app.csb

class AmountInputSetAmountAction(@JvmField val activity: AmountInputActivity) : (Long) -> Unit {
   override fun invoke(newValue: Long) {
      activity.viewModel.lastUpdateTime = newValue
      activity.updateNextButtonState()
   }
}
