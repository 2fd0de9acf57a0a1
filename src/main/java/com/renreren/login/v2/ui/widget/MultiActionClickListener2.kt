/*
 * Picks one of four behaviours by actionId and casts target to the type that behaviour needs.
 * Action 0 cancels a captcha dialog and ends the captcha_verify flow as cancelled. Action 1 tracks
 * a help center click and opens the configured URL. Action 2 goes back from cookie settings. Any
 * other id opens a notification settings route, chosen by whether notifications are enabled,
 * through the activity found behind the given context.
 */
package com.renreren.login.v2.ui.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.view.View
import androidx.core.app.NotificationManagerCompat
import com.beeasy.toppay.R
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.authentication.AuthenticationActivity
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.ui.base.BaseActivity2
import com.dalveren.app.ui.cookie.CookieSettingView
import com.dalveren.core.servicerouter.ServiceRouter
import com.ixbevo.cybereye.utils.MetricFactory
import com.ixbevo.merge_common.ccms2.CcmsConfigReader
import com.ixbevo.merge_common.ccms2.CcmsHelpUrls
import com.ixbevo.merge_common.services.ScreenNavigator

class MultiActionClickListener2(val target: Any?, val actionId: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (actionId) {
            0 -> {
                val dialog = target as CaptchaDialog
                // The dialog's clickListener receives the negative button as its view, as if that
                // button had been tapped; without a listener the dialog is only dismissed.
                val cancelListener = dialog.clickListener
                if (cancelListener != null) {
                    cancelListener.onClick(dialog.negativeButton)
                } else {
                    dialog.dismiss()
                }
                // The flow is ended as cancelled on both paths.
                FlowReporter.endFlow("captcha_verify", MetricFactory.Status2.CANCEL, null)
            }
            1 -> {
                // Action 1 reads the URL from config key help_center_url, falling back to
                // CcmsHelpUrls.helpCenterUrl, and opens nothing if no ScreenNavigator service is
                // registered.
                val activity: BaseActivity2 = target as AuthenticationActivity
                activity.pageTracker.trackClick("help_center")
                val url = CcmsConfigReader.getString("help_center_url", CcmsHelpUrls.helpCenterUrl)
                val navigator = ServiceRouter.instance.getService(ScreenNavigator::class.java)
                if (navigator != null) {
                    navigator.navigateTo(activity, url)
                }
            }
            2 -> (target as CookieSettingView).navigator.goBack()
            else -> {
                val context = target as Context
                // With notifications enabled the route is the in-app notification settings page
                // with buyer user type and the localized name; otherwise it is the
                // APP_SYSTEM_SETTINGS route.
                val appRL = if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                    Uri.parse("rn/@shopee-rn/notification-settings/NOTIFICATION_SETTINGS").buildUpon()
                        .appendQueryParameter("userType", "buyer").appendQueryParameter("id.i", "1")
                        .appendQueryParameter("name", context.getString(R.string.chat_sdk_pn)).toString()
                } else {
                    "n/APP_SYSTEM_SETTINGS"
                }
                try {
                    // Walk the context wrappers up to the hosting activity
                    var activity: Activity? = null
                    var current: Context? = context
                    // For example, a ContextThemeWrapper around an Activity yields that Activity
                    // after one step, while an application context unwraps to a base that is not a
                    // wrapper and stops with activity still null.
                    while (current != null) {
                        if (current is Activity) {
                            activity = current
                            break
                        }
                        current = if (current is ContextWrapper) current.baseContext else break
                    }
                    // Fails (and gets logged) when no hosting activity is found
                    val host = activity!!
                    ServiceRouter.instance.getService(ScreenNavigator::class.java)?.navigateTo(host, appRL)
                } catch (e: Throwable) {
                    // Every Throwable is caught here, so navigator errors are also logged and go
                    // no further.
                    AppLogger.logException(e)
                }
            }
        }
    }
}
