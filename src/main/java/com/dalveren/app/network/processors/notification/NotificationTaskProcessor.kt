package com.dalveren.app.network.processors.notification

import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.arch.network.tcp.processor.TcpProcessor
import com.dalveren.protocol.action.Notification

class NotificationTaskProcessor : TcpProcessor.NotificationListener {
    override fun process(notification: Notification) {
        // Every task name is logged, including unhandled ones.
        AppLogger.log("CMD_Notification: task name ${notification.task_name}")

        // Exact, case-sensitive match on task_name; anything else falls to the empty else branch.
        when (notification.task_name) {
            "BiometricDisabledPrompt" -> {
                ShopeeApplication.getInstance().userComponent.userNotificationProcessor.process(notification)
            }
            "NOTI_UNREAD_COUNT_CHANGED" -> {
                // custom_data is passed on as received, with no parsing here.
                ShopeeApplication.getInstance().userComponent.exoExtractor.extractActionCategory(notification.custom_data)

            }
            "shopeepay_app_force_user_logout_popup" -> {
                com.dalveren.app.network.processors.spp.ForceLogoutHandler.handleForceLogout(notification)
            }
            "shopeepay_app_account_banned_popup" -> {
                // Ban popups go to sppCommandProcessor, while force-logout popups use
                // sppProcessor.
                ShopeeApplication.getInstance().userComponent.sppCommandProcessor.process(notification)
            }
            "dynamic_ui_refresh_message" -> {
                ShopeeApplication.getInstance().userComponent.sppDynamicUIRefreshProcessor.process(notification)
            }
            "download_dynamic_template" -> {
                // The bundle to fetch is described by custom_data as received.
                ShopeeApplication.getInstance().userComponent.imageEngine.downloadRnBundle(notification.custom_data)
            }
            else -> {
            }
        }
    }
}
