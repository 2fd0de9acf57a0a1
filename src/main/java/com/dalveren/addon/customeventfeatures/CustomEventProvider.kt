package com.dalveren.addon.customeventfeatures

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.customeventfeatures.json.CustomEventFeaturesModel
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

/**
 * Records a custom event that a React Native page posts (classic bridge) and answers through the
 * callback.
 */
interface CustomEventProvider {
    fun report(
        model: CustomEventFeaturesModel,
        callback: PromiseResolver2<ApiResult<CustomEventFeaturesModel>>
    )
}
