/*
 * Handles the result of redirecting a home-screen link. A successful redirect records whether the
 * app was started from a notification or from a deep link. Every result, success or not, also
 * checks whether the link's embedded target is flagged as a live activity, and if it is, reports a
 * tracking session.
 */
package com.dalveren.app.ui.home.handler

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.dalveren.app.ui.home.HomeActivity
import com.dalveren.app.util.UrlRedirectProcessor
import com.dalveren.app.util.UrlHelper
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.luban.common.utils.page.AppStartFrom
import com.dalveren.luban.common.utils.page.JumpingPageManager
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.merge_common.services.EventTracker
import com.ixbevo.message_center.handler.LiveActivityNotifier

class RedirectHandler(
    private val holder: IntentRedirectHandler,
    private val link: String,
    private val intent: Intent
) : UrlRedirectProcessor.RedirectCallback {

    override fun onRedirectResult(res: Boolean) {
        if (res) {
            // The holder's homeView must be a HomeActivity, or this cast throws
            // ClassCastException.
            val homeActivity = holder.homeView as HomeActivity
            // The extra defaults to false, so an intent without KEY_FROM_NOTI is recorded as a
            // deep link.
            if (intent.getBooleanExtra("KEY_FROM_NOTI", false)) {
                AppStartFrom.setStartFrom("notification", link)
                JumpingPageManager.setJumpingPage(homeActivity, "notification", link)
            } else {
                AppStartFrom.setStartFrom("deeplink", link)
                JumpingPageManager.setJumpingPage(homeActivity, "deeplink", link)
            }
        }

        try {
            if (!TextUtils.isEmpty(link)) {
                val uri = Uri.parse(link)
                // The flag is read from the link nested in the "apprl" parameter, not from the
                // outer link. Any exception in this block is logged and the callback returns
                // normally.
                val deepLinkWithQuery = uri.getQueryParameter("apprl")
                val parsedUri = Uri.parse(UrlHelper.normalize(deepLinkWithQuery))
                // Report a session when the redirect target is flagged as a live activity
                if ("1" == parsedUri.getQueryParameter("native_android_is_live_activity")) {
                    val customDataJson =
                        LiveActivityNotifier.Companion.LiveActivityNotificationUtils.buildTrackingPayload(
                            deepLinkWithQuery
                        )
                    val eventTracker =
                        ServiceRouter.instance.getService(EventTracker::class.java)
                    // No session is reported when no EventTracker service is registered.
                    eventTracker?.trackSession(
                        customDataJson, "live_activity", "live_activity", "shopee_pay_virtual_page"
                    )
                }
            }
        } catch (e: Exception) {
            Logger2.logError("RedirectHandler", "doRedirectExt check isFromLiveActivity error: $e")
        }
    }
}
