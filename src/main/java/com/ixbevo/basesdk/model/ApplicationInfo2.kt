package com.ixbevo.basesdk.model

import com.ixbevo.basesdk.constant.AppEdition

/**
 * 应用程序信息
 */
class ApplicationInfo2(
    /**
     * app version
     */
    val appVersion: String,
    /**
     * app device id
     */
    val deviceId: String,
    /**
     * Device fingerprint
     */
    @JvmField val deviceFingerprint: String,
    /**
     * is internal build
     */
    val isInternalBuild: Boolean,
    /**
     * The appsFlyer id
     */
    val appsFlyerId: String?,
    /**
     * The install referrer
     */
    val installReferrer: String?,

    ) {
    /**
     * 当前分支代码所代表的app类型
     */
    val appType: AppEdition = AppEdition.UNKNOWN

    /**
     * Whether the host wants the SDK's gateway to carry its cookies (HostAppCookieInterceptor);
     * ShopeePayManager reads it for seller hosts. Off unless the host turns it on.
     */
    var enableInterceptor: Boolean = false

    /**
     * Omits installReferrer. appType always prints UNKNOWN because it is fixed in the class body
     * rather than passed in.
     */
    override fun toString(): String {
        return "ApplicationInfo(appVersion='$appVersion', deviceId='$deviceId', deviceFingerprint='$deviceFingerprint', internalBuild=$isInternalBuild, appType=$appType, appsFlyerId=$appsFlyerId)"
    }
}
