/*
 * Supplies the initializer for LogReportingUtils.applicationInfoLazy from the AppInfoProvider2
 * service.
 */
package com.dalveren.livechat.chatcore.util

import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.livechat.chatcommon.interfaces.AppInfoProvider2
import com.dalveren.livechat.chatcommon.proto.ApplicationInfo

internal object ApplicationInfoProvider : () -> ApplicationInfo {
    override fun invoke(): ApplicationInfo {
        // Throws NullPointerException if no provider is registered or its applicationInfo is null.
        return ServiceRouter.instance.getService(AppInfoProvider2::class.java)?.applicationInfo!!
    }
}
