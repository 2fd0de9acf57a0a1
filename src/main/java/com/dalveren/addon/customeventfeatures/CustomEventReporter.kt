package com.dalveren.addon.customeventfeatures

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.customeventfeatures.json.CustomEventFeaturesModel
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback

/**
 * Records a custom event that a React Native page posts (fork bridge) and answers through the
 * callback.
 */
interface CustomEventReporter {
    fun report(
        model: CustomEventFeaturesModel,
        callback: PromiseCallback<ApiResult<CustomEventFeaturesModel>>
    )
}
