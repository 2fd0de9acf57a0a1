/*
 * Builds and returns, typed as Any, a fresh RNPushNotificationHelper bound to the application
 * instance on every call.
 */
package com.dalveren.app.web2.bridge.reminder

import com.dieam.reactnativepushnotification.modules.RNPushNotificationHelper
import com.dalveren.app.application.ShopeeApplication

object PushModuleFactory : Function0<Any> {
    override fun invoke(): Any {
        return RNPushNotificationHelper(ShopeeApplication.instance)
    }
}
