/*
 * Creates custom metric recorders for an event type through the resolved CustomModuleApi, or
 * through CustomModuleApiImpl when none resolves.
 */
package com.dalveren.luban.api

import androidx.annotation.Keep
import com.dalveren.luban.api.custom.CustomMetricRecorder
import com.dalveren.luban.api.custom.CustomModuleApi
import com.dalveren.luban.api.custom.CustomModuleApiImpl

@Keep
class CustomEventApi : ModuleApi<CustomModuleApi>() {

    @Keep
    fun newEvent(eventType: Int): CustomMetricRecorder? {
        return api().newEvent(eventType)
    }

    /**
     * The fallback is built anew on every call, so nothing persists between calls when no module
     * is resolved.
     */
    override fun api(): CustomModuleApi {
        return optResolve<CustomModuleApi>() ?: CustomModuleApiImpl()
    }
}
