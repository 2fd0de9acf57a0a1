/*
 * Turns a checkout error code into a user-facing outcome for the current activity. handleError
 * logs the code, clears the view model's loaded flag and runs the caller's callback before
 * anything is shown. It then branches to a network dialog, a full-screen typed dialog through
 * showTypedErrorDialog, a maintenance dialog built from JSON in displayMsg, direct navigation, or
 * a message dialog from showMessageDialog, with a generic server-error fallback. Most paths finish
 * the activity, either at once or from a dialog button.
 */
package com.dalveren.app.csb.handler

import android.app.Activity
import android.content.DialogInterface
import com.beeasy.toppay.R
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.csb.viewmodel.CsBViewModel
import com.dalveren.app.react.modules.app.appmanager.AppManagerHelper
import com.dalveren.navigator.NavigationPath
import com.dalveren.react.sdk.LoggerHolder
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.merge_common.dialog.SppDialog
import com.ixbevo.merge_common.utils.showNetworkErrorDialog
import kotlin.jvm.internal.Ref

object CsbErrorHandler {

   @JvmStatic
   fun handleError(activity: Activity, viewModel: CsBViewModel, errorCode: Int, displayMsg: String, callback: (() -> Unit)?) {
      Logger2.logInfo("CsbCheckoutErrorHandler", "errorHandle, errorCode:$errorCode, displayMsg:$displayMsg")
      // Cleared before branching, so the view model is not left marked loaded whatever dialog or
      // navigation follows.
      viewModel.loaded = false
      // Runs before any dialog or navigation, so the caller's work happens even on paths that
      // finish the activity at once.
      callback?.invoke()

      when (errorCode) {
         -2, -1 -> showNetworkErrorDialog(activity, DialogInterface.OnClickListener { _, _ -> activity.finish() })
         7, 11, 457 -> showTypedErrorDialog(activity, errorCode, "PAYMENT_TOKEN_ERROR")
         305 -> showTypedErrorDialog(activity, errorCode, "INVALID_MERCHANT")
         1908 -> {
            // Held in a Ref so that MaintenanceOpenUrlListener shares the same holder and reads
            // the URL parsed below when it is clicked.
            val redirectUrl = Ref.ObjectRef<String?>()
            var message: String? = null
            try {
               // displayMsg must be a JSON object here. Malformed or non-object input throws and
               // lands in the catch, which leaves message null.
               val json = JsonParser.parseString(displayMsg).asJsonObject
               // takeIf drops an explicit JSON null, so a missing key and a null value both yield
               // a Kotlin null.
               val contentEn = json.get("user_alert_content_en")?.takeIf { it !is JsonNull }?.asString
               val contentLocal = json.get("user_alert_content_local")?.takeIf { it !is JsonNull }?.asString
               redirectUrl.element = json.get("user_redirect_url")?.takeIf { it !is JsonNull }?.asString
               val region = AppManagerHelper.getRegion()
               // English and Chinese prefer the English text, everything else the local one
               message = if (region != "en" && !region.startsWith("zh", false)) {
                  contentLocal ?: contentEn
               } else {
                  contentEn ?: contentLocal
               }
            } catch (e: Exception) {
               Logger2.logError("CsbCheckoutErrorHandler", "showMaintenanceDialog parse errMsg failed", e)
            }

            // A failed parse, missing texts or a blank message all fall back to the generic
            // server-error string.
            val content = if (message == null || message.isBlank()) {
               activity.getString(R.string.msg_server_error)
            } else {
               message
            }

            val title = activity.getString(R.string.title_service_on_maintenance)
            val builder = SppDialog.Builder(activity)
            builder.title = title
            builder.content = content
            builder.setPositiveButton(R.string.sp_label_ok, DialogActionClickListener(activity, 0))
            // Not cancelable, so the dialog can only be left through its buttons.
            builder.cancelable = false
            val url = redirectUrl.element
            // The learn-more button is added only for a non-blank redirect URL; its listener opens
            // the URL and finishes the activity.
            if (url != null && !url.isBlank()) {
               builder.setNegativeButton(R.string.sp_label_learn_more, MaintenanceOpenUrlListener(activity, redirectUrl))
            }

            builder.show()
         }
         300030 -> {
            // Sends the user to the main-page route and closes this screen without showing a
            // dialog.
            ShopeeApplication.getInstance().userComponent.getNavigator().navigate(activity, NavigationPath.ofPath("n/MAIN_PAGE?tabapprl=HOME_PAGE"))
            activity.finish()
         }
         300059 -> {
            val params = android.support.v4.media.session.JsonObjects.b("source", "c_scan_b")
            // Opens a guide route with a source parameter for this scan flow, then closes this
            // screen.
            ShopeeApplication.getInstance().userComponent.getNavigator().navigate(activity, params, NavigationPath.ofPath("rn/@shopee-rn/shopeepay/LINK_GIRO_ACCOUNT_GUIDE"))
            activity.finish()
         }
         300072, 300073, 300077 -> {
            // Looks up a title and content resource pair for the code; null means no mapping
            // exists.
            val resources = LoggerHolder.getErrorResources(errorCode)
            if (resources != null) {
               // With mapped resources, the OK button hands control to
               // NavigateHomeThenFinishAction.
               showMessageDialog(activity, resources.first, resources.second, NavigateHomeThenFinishAction(activity))
            } else {
               // The fallback text carries the numeric code; for example, 300073 shows the
               // server-error string followed by " (code: 300073)".
               val content = activity.getString(R.string.msg_server_error) +
                  if (errorCode != 0) " (code: $errorCode)" else ""
               val action = NavigateHomeAndFinishAction(activity)
               val builder = SppDialog.Builder(activity)
               builder.content = content
               builder.setPositiveButton(R.string.sp_label_ok, ButtonCallbackListener(0, action))
               builder.cancelable = false
               builder.show()
            }
         }
         300083 -> showTypedErrorDialog(activity, errorCode, "NOT_CFC_QR")
         300207 -> showTypedErrorDialog(activity, errorCode, "INVALID_MERCHANT_NAME")
         // 399994 leads to the same dialog type as 305.
         399994 -> showTypedErrorDialog(activity, errorCode, "INVALID_MERCHANT")
         else -> {
            // Unlisted codes use the same resource lookup, but their dialogs only finish the
            // activity and do not go home.
            val resources = LoggerHolder.getErrorResources(errorCode)
            if (resources != null) {
               showMessageDialog(activity, resources.first, resources.second, FinishActivityAction(activity))
            } else {
               val content = activity.getString(R.string.msg_server_error)
               val action = FinishActivityFallbackAction(activity)
               val builder = SppDialog.Builder(activity)
               builder.content = content
               builder.setPositiveButton(R.string.sp_label_ok, ButtonCallbackListener(0, action))
               builder.cancelable = false
               builder.show()
            }
         }
      }
   }

   /**
    * Hands the error to a full-screen dialog route, passing the dialog type, the numeric code and
    * a scanner tracking flow. It then finishes the activity so the current screen does not stay
    * behind the dialog.
    */
   @JvmStatic
   fun showTypedErrorDialog(activity: Activity, errorCode: Int, dialogType: String) {
      val params = JsonObject()
      val type = android.support.v4.media.session.JsonObjects.b("type", dialogType)
      params.add("dialogType", type)
      params.addProperty("errorCode", errorCode)
      params.addProperty("trackingFlow", "scanner")
      ShopeeApplication.getInstance().userComponent.getNavigator().navigate(activity, params, NavigationPath.ofPath("rn/@shopee-rn/shopeepay/WALLET_SHOPEE_FULLSCREEN_DIALOG"))
      activity.finish()
   }

   /**
    * Shows a non-cancelable message dialog from string resources. The title is optional, and the
    * callback is attached to the OK button through InvokeCallbackClickListener.
    */
   @JvmStatic
   fun showMessageDialog(activity: Activity, titleRes: Int?, contentRes: Int, callback: () -> Unit) {
      val builder = SppDialog.Builder(activity)
      builder.content = activity.getString(contentRes)
      builder.setPositiveButton(R.string.sp_label_ok, InvokeCallbackClickListener(callback))
      builder.cancelable = false
      if (titleRes != null) {
         builder.title = activity.getString(titleRes)
      }

      builder.show()
   }
}
