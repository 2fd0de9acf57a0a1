/*
 * Supplies chat app identity: the app id is the lowercased country of applicationInfo, which must
 * be assigned before getAppId runs, while the app name and token fall back to empty strings when
 * unset.
 */
package com.dalveren.livechat.module

import com.dalveren.livechat.chatcommon.interfaces.ChatAppInfoProvider2
import com.dalveren.livechat.chatcommon.proto.ApplicationInfo

class AppInfoProvider2 : ChatAppInfoProvider2 {
    override lateinit var applicationInfo: ApplicationInfo

    var clientId: String? = null

    var appKey: String = ""

    var deviceToken: String? = null

    override fun getAppId() = applicationInfo.country.lowercase()

    override fun getAppName() = clientId ?: ""

    override fun getAppToken() = deviceToken ?: ""
}
