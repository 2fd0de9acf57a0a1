/*
 * Routes each TCP notification by task name to its handler: user-component processors for the
 * biometric, account-ban and dynamic UI refresh tasks, the force-logout handler, the unread-count
 * event handler and the dynamic template download handler. The task name is logged first, and
 * names with no branch are ignored.
 */
package com.dalveren.app.network.processors.notification

import com.ixtefen.android.appkit.logging.AppLogger
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.noti.pushhandler.DynamicTemplateDownloadHandler
import com.dalveren.arch.network.tcp.processor.TcpProcessor
import com.dalveren.protocol.action.Notification
import com.dalveren.sdk.event.JsonEvent
import com.ixbevo.merge_common.services.message.PushMessage
import com.ixbevo.notification.NotificationManager2

class NotificationTaskProcessor : TcpProcessor.NotificationListener {
    override fun process(notification: Notification) {
        // Logged before routing, so tasks that fall to else still leave a trace.
        AppLogger.log("CMD_Notification: task name ${notification.task_name}")

        // Matching is exact and case-sensitive; a null task name falls to else.
        when (notification.task_name) {
            "BiometricDisabledPrompt" -> {
                ShopeeApplication.getInstance().userComponent.userNotificationProcessor.process(notification)
            }
            "NOTI_UNREAD_COUNT_CHANGED" -> {
                // custom_data is read as the unread count's JSON and handed to the unread
                // handler that the pages' unread events go through.
                Gson().fromJson(notification.custom_data, JsonObject::class.java)?.let {
                    // Reached only when Gson parsed an object; null or empty custom_data yields
                    // null and no event is sent.
                    NotificationManager2.getInstance().eventHandler.onEvent(JsonEvent(it))
                }

            }
            "shopeepay_app_force_user_logout_popup" -> {
                com.dalveren.app.network.processors.spp.ForceLogoutHandler.handleForceLogout(notification)
            }
            "shopeepay_app_account_banned_popup" -> {
                // The ban popup goes through the general SPP command processor rather than a
                // ban-specific one.
                ShopeeApplication.getInstance().userComponent.sppCommandProcessor.process(notification)
            }
            "dynamic_ui_refresh_message" -> {
                ShopeeApplication.getInstance().userComponent.sppDynamicUIRefreshProcessor.process(notification)
            }
            "download_dynamic_template" -> {
                // The bundle to fetch is described by custom_data as received; the push handler
                // of this task name takes it.
                DynamicTemplateDownloadHandler().onMessage(
                    PushMessage(notification.noticode ?: 0, notification.task_name, notification.custom_data, 0L)
                )
            }
            else -> {
            }
        }
    }
}
