/*
 * Dialog button listener whose type selects the behaviour. Type 0 only runs the callback. Type 1
 * runs it and then dismisses the dialog. Any other value does both inside a try and drops
 * exceptions, so a throwing callback skips the dismiss.
 */
package com.dalveren.app.csb.handler

import android.content.DialogInterface

class ButtonCallbackListener(
   @JvmField val type: Int,
   @JvmField val callback: () -> Unit
) : DialogInterface.OnClickListener {

   override fun onClick(dialog: DialogInterface, which: Int) {
      when (type) {
         0 -> callback.invoke()
         1 -> {
            callback.invoke()
            dialog.dismiss()
         }
         else -> {
            try {
               callback.invoke()
               dialog.dismiss()
            } catch (e: Exception) {
            }
         }
      }
   }
}
