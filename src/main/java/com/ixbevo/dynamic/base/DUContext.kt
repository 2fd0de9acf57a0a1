/*
 * Holds the per-template state shared by the parser, the template and its nodes: the application
 * and an optional override context, the parsed template, node id maps, counters and a lazily read
 * drawable-cache switch. DUTemplate sets template when it is constructed and clears it, along with
 * customContext, on release.
 */
package com.ixbevo.dynamic.base

import android.app.Application
import android.content.Context
import com.google.gson.JsonObject
import com.dalveren.app.dynamic.wrapper.CcmsConfigReader
import com.ixbevo.dynamic.ExtJsonData
import com.ixbevo.dynamic.data.YogaStyleMaps
import com.ixbevo.dynamic.wrapper.WrapperRegistry
import com.ixbevo.dynamo.log.DynamoLog
import java.util.concurrent.atomic.AtomicInteger

class DUContext(var application: Application, val accessKey: String, templateId: String) {
    var customContext: Context? = null

    @JvmField
    var template: DUTemplate? = null

    var lastNodeId: Int? = null

    var rootRenderer: ExtJsonData? = null

    @Volatile
    var visibilityCounter: Int = 0

    /**
     * DUNodeParser sets this to the raw JSON of a DataNode child instead of parsing that subtree.
     * A later DataNode replaces the earlier value.
     */
    var pendingDataJson: JsonObject? = null

    val nodeIdCounter: AtomicInteger = AtomicInteger(0)

    val dataStore: YogaStyleMaps = YogaStyleMaps()

    /**
     * Filled from the template's "ids" object, mapping each name to an integer.
     */
    val nodeIds: HashMap<String, Int> = HashMap()

    /**
     * A render pass records the generation it started under; work finding currentGeneration moved
     * on since is dropped.
     */
    val currentGeneration: AtomicInteger = AtomicInteger(0)

    var generation: Int = 0

    /**
     * 是否开启 Drawable 缓存; 默认为 true
     */
    private val drawableCacheEnabled: Boolean by lazy {
        // Evaluated once, on the first isDrawableCacheEnabled call, and logged. It passes true as
        // the default for the toggle.
        val ccmsConfig =
            WrapperRegistry
                .getWrapper(accessKey)
                .primaryHandler as CcmsConfigReader
        ccmsConfig.getBoolean(
                "spp_toggle-android",
                "anr_opt_enable_drawable_cache", true
            )
            .also {
                DynamoLog.logger?.i("SPPDynamicSDK_DUContext", "isEnableDrawableCache, ret:$it")
            }
    }

    val context: Context
        get() = customContext ?: application

    fun isDrawableCacheEnabled(): Boolean = drawableCacheEnabled
}
