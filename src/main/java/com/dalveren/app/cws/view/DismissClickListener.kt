/*
 * Dismisses the dialog on click; any kind except 0 then also starts the CountdownController from
 * ServiceRouter, throwing if that service is missing.
 */
package com.dalveren.app.cws.view

import com.dalveren.core.servicerouter.ServiceRouter
import com.ixbevo.merge_common.services.CountdownController

class DismissClickListener(private val kind: Int) : android.content.DialogInterface.OnClickListener {
  override fun onClick(dialog: android.content.DialogInterface, which: Int) {
    when (kind) {
      0 -> dialog.dismiss()
      else -> {
        dialog.dismiss()
        ServiceRouter.instance.getService(CountdownController::class.java)!!.start()
      }
    }
  }
}
