package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap

/**
 * Reads a node's observe and subscribe properties: its nid, the event types it sends, and the
 * events of other nodes it subscribes to. A property absent from the css gives null.
 */
object GXObserveSubscribeConvert {

    private const val NID = 109065
    private const val OBSERVABLE_EVENT_TYPE_LIST = 3929411
    private const val SUBSCRIBE_PROPERTY = 514841930

    fun nIdProperty(css: PropertyMap): String? {
        if (!css.containsKey(NID)) {
            return null
        }
        return "${css[NID]}"
    }

    /**
     * A list is kept as is and a string is parsed as a JSON list.
     */
    fun observableEventTypeList(css: PropertyMap): JSONArray? {
        return when (val value = css[OBSERVABLE_EVENT_TYPE_LIST]) {
            is JSONArray -> value
            is String -> JSON.parseArray(value)
            else -> null
        }
    }

    fun subscribeProperty(css: PropertyMap): List<GXSubscribeInfo>? = subscribeProperty(css[SUBSCRIBE_PROPERTY])

    /**
     * A list (or its JSON text) of {"eventType": ..., "nid": ..., "props": [{"property": ...,
     * "value": ...}]}; entries of another shape are left out.
     */
    fun subscribeProperty(value: Any?): List<GXSubscribeInfo>? {
        val list = when (value) {
            is JSONArray -> value
            is String -> JSON.parseArray(value)
            else -> return null
        } ?: return null
        return list.filterIsInstance<JSONObject>().map {
            GXSubscribeInfo(
                it.getString("eventType"),
                it.getString("nid"),
                it.getJSONArray("props")?.filterIsInstance<JSONObject>()?.map { prop ->
                    GXSubscribeInfo.GXSubscribeProp(prop.getString("property"), prop.getString("value"))
                }
            )
        }
    }
}
