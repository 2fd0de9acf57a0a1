/*
 * Dialog button listener that reads a URL from a shared Ref at click time and opens it with a VIEW
 * intent. It logs any launch failure, such as no app matching the intent, and finishes the
 * activity whether or not the launch succeeded.
 */
package com.dalveren.app.csb.handler

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.dalveren.sz.picuploadsdk.Logger2
import kotlin.jvm.internal.Ref

class MaintenanceOpenUrlListener(
   @JvmField val activity: Activity,
   @JvmField val urlRef: Ref.ObjectRef<String?>
) : DialogInterface.OnClickListener {

   override fun onClick(dialog: DialogInterface, which: Int) {
      try {
         activity.startActivity(Intent("android.intent.action.VIEW", Uri.parse(urlRef.element)))
      } catch (e: Exception) {
         Logger2.logError("CsbCheckoutErrorHandler", "showMaintenanceDialog openURL failed", e)
      }

      activity.finish()
   }
}
