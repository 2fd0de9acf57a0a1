package com.ixbevo.addons.common.sdkinfo.provider

import com.ixbevo.basesdk.DalneZo

/**
 * Account info that the SPPUserInfo React modules hand to JavaScript. The user id is the base
 * SDK's session id, which SdkUserInfoModule gives as the current uid.
 */
class SppAccountInfoProvider {

    /**
     * Calls back at once on the caller's thread; an exception from the session provider reaches
     * the caller.
     */
    fun getUserId(callback: (String) -> Unit) {
        callback(DalneZo.sessionProvider.sessionId)
    }
}
