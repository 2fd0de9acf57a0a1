/*
 * Wraps an ext json string together with its parsed Gson JsonObject. It also turns raw strings
 * into such wrappers, falling back to a shared EMPTY instance when there is nothing to parse or
 * parsing fails.
 */
package com.ixbevo.dynamic

import com.google.gson.JsonObject
import com.ixbevo.dynamic.log.PerformanceTracer
import com.ixbevo.dynamic.utils.ColorUtils
import com.ixbevo.dynamic.utils.GsonUtils2
import com.ixbevo.dynamo.log.DynamoLog
import java.util.Objects

class ExtJsonData(@JvmField val jsonString: String, val json: JsonObject)  {

    // equality only looks at the raw json string
    override fun equals(other: Any?): Boolean {
        // Only jsonString is compared, so two parses of the same text are equal whatever their
        // JsonObjects hold. hashCode hashes the same field to stay consistent with this.
        if (this === other) {
            return true
        }
        if (other != null && javaClass == other.javaClass) {
            other as ExtJsonData
            return jsonString == other.jsonString
        }
        return false
    }

    override fun hashCode(): Int {
        return Objects.hash(jsonString)
    }

    object ExtJsonFactory {
        /**
         * Null, empty, ColorUtils.isEmpty-flagged, malformed or null-parsing input all yield
         * EMPTY, so parse(null) and parse of unparseable text compare equal. Valid text such as
         * {"a":1} keeps its original string alongside the parsed object.
         */
        fun parse(extJsonString: String?): ExtJsonData {
            if (extJsonString == null || extJsonString.isEmpty()) {
                return EMPTY
            }
            val startTimeKey = PerformanceTracer.beginTiming("extJson", "DynamicEngine.extJsonObj")
            var json: JsonObject? = null
            if (!ColorUtils.isEmpty(extJsonString)) {
                try {
                    json = GsonUtils2.GSON.fromJson(extJsonString, JsonObject::class.java)
                } catch (t: Exception) {
                    DynamoLog.logger?.e("SPPDynamicSDK", "extJsonObj failed! $t")
                }
            }
            startTimeKey?.let { PerformanceTracer.logElapsedTime(it) }
            return if (json != null) ExtJsonData(extJsonString, json) else EMPTY
        }
    }
    companion object {
        val EMPTY = ExtJsonData("", JsonObject())
    }
}
