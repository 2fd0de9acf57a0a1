package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia

import com.alibaba.fastjson.JSONObject
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXTrackBinding

/**
 * The state of one bind of a template tree: the page context it renders in, and the track values
 * evaluated for its nodes during the bind (by node id), kept until resetDataCache so that a node's
 * track expression is evaluated once per bind.
 */
class GXTemplateContext private constructor(val vafContext: VafContext) {

    private val trackCache: MutableMap<String, JSONObject?> = HashMap()

    /** The node's track values for the data: its track expression's result, evaluated once a bind. */
    @Synchronized
    fun getTrackerBindingCacheValue(nodeId: String, trackBinding: GXTrackBinding, data: JSONObject?): JSONObject? {
        if (trackCache.containsKey(nodeId)) {
            return trackCache[nodeId]
        }
        val value = trackBinding.track.value(data) as? JSONObject
        trackCache[nodeId] = value
        return value
    }

    @Synchronized
    fun resetDataCache() {
        trackCache.clear()
    }

    companion object {
        @JvmStatic
        fun createContext(vafContext: VafContext): GXTemplateContext = GXTemplateContext(vafContext)
    }
}
