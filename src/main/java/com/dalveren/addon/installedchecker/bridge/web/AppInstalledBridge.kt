package com.dalveren.addon.installedchecker.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.installedchecker.impl.InstalledCheckerImpl
import com.dalveren.addon.installedchecker.proto.AppInstalledParam
import com.dalveren.addon.installedchecker.proto.AppInstalledResponse
import com.dalveren.web.sdk.bridge.internal.BridgeModule

/**
 * Bridge for the "checkAppInstalled" call: answers whether the package the page names is installed.
 */
class AppInstalledBridge(context: Context, private val checker: InstalledCheckerImpl) :
    BridgeModule<AppInstalledParam, ApiResult<AppInstalledResponse>>(
        context,
        AppInstalledParam::class.java,
        ApiResult::class.java as Class<ApiResult<AppInstalledResponse>>?
    ) {
    override fun onBridgeCalled(obj: AppInstalledParam?) {
        if (obj == null) {
            sendResponse(ApiResult.failureWithMessage("packageName should not be empty"))
            return
        }
        sendResponse(ApiResult.successWithData(AppInstalledResponse(checker.isAppInstalled(context, obj.packageName))))
    }

    override fun getModuleName(): String {
        return "checkAppInstalled"
    }
}
