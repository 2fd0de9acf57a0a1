/*
 * Runs one piece of home-screen startup work chosen by the task type fixed at construction. The
 * values 0, 1 and 2 start the offline package manager, initialize configuration, or notify a
 * DestroyListener from the service router if one is registered. Any other value falls through to
 * the notification check, so an unknown type still does that work.
 */
package com.dalveren.app.ui.home

import com.dalveren.app.offline.OfflinePackageManager
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.shopeetracker.config.ConfigManager
import com.ixbevo.merge_common.services.DestroyListener
import com.ixbevo.sppalipay.noti.NotificationHelper
import com.ixbevo.sppalipay.noti.NotificationSender

class HomeStartupTask constructor(val taskType: Int) : Runnable {

    override fun run() {
        when(taskType) {
            TASK_OFFLINE_PKG -> {
                OfflinePackageManager.getInstance().start()
            }
            TASK_CONFIG_MANAGER -> {
                ConfigManager.init()
            }
            TASK_DESTROY_LISTENER-> {
                ServiceRouter.instance.getService(DestroyListener::class.java)?.onDestroyed()
            }
            else -> {
                NotificationHelper.checkShouldSendNotification(NotificationSender)
            }
        }
    }

    companion object {
        const val TASK_OFFLINE_PKG: Int = 0
        const val TASK_CONFIG_MANAGER: Int = 1
        const val TASK_DESTROY_LISTENER: Int = 2
    }
}
