package com.dalveren.addon.apminfofeatures.bridge.web

import android.content.Context
import com.dalveren.addon.apminfofeatures.json.DeviceTypeModel
import com.dalveren.addon.common.ApiResult
import com.dalveren.app.apm.page.ApmInfoProvider
import com.dalveren.web.sdk.bridge.internal.BridgeModule

/**
 * Web counterpart of APMInfoFeatures.deviceType: answers with the device type the APM provider
 * reports (0 when it has none).
 */
class ApmFeaturesBridgeModule(
    context: Context,
    private val provider: ApmInfoProvider
) : BridgeModule<Void?, ApiResult<DeviceTypeModel>>(
    context,
    Void::class.java,
    ApiResult::class.java as Class<ApiResult<DeviceTypeModel>>
) {

    override fun getModuleName(): String = "getDeviceType"

    override fun onBridgeCalled(data: Void?) {
        try {
            sendResponse(ApiResult.successWithData(DeviceTypeModel(provider.getDeviceType())))
        } catch (e: Exception) {
            sendResponse(ApiResult.failureWithMessage(e.message ?: ""))
        }
    }
}
