/*
 * Parses an offline push payload, given either as a string map or as a JSON string, into a mutable
 * OfflinePushData. Both entry points first build a JSONObject and then call parseJson, which fills
 * fields on the data object it is given. Exceptions are caught at each stage and passed to the
 * caller's function. The partly filled data is still returned. The content key may itself hold
 * nested JSON carrying the text and image ids.
 */
package com.dalveren.app.pushnotification

import androidx.annotation.Keep
import com.ixtefen.android.appkit.logging.AppLogger
import org.json.JSONObject

@Keep
data class OfflinePushData(
    var content: String = "",
    var parameter: String = "",
    var imageUrl: String? = null,
    var smallImageUrl: String? = null,
    var title: String = "",
    var apprl: String = "",
    var traceId: String = "",
    var sound: String = "",
    var avatarUrl: String? = null,
    var threadId: String = "",
    var notiId: String = "",
    var deleteRequest: Boolean = false,
    var chatCreateTime: Long? = 0,
    var pnType: Int = 0,
    var cTime: String = "",
    var customData: String? = "",
    var pnDedupeId: String? = null,
) {
    companion object {

        /**
         * Fills data in place. An exception partway through leaves the fields set so far and keeps
         * defaults for the rest.
         */
        private fun parseJson(json: JSONObject, content: String, data: OfflinePushData) {
            var innerContentJson: JSONObject? = null
            try {
                if (json.has("content") && json.optString("content") != "") {
                    innerContentJson = JSONObject(json.getString("content"))
                }
            } catch (e: Exception) {
                // If we have wrong format json for content, all following logic should not be affected.
            }
            if (innerContentJson != null) {
                // Nested JSON without its own content key falls back to the caller's content
                // argument, not to the outer raw string.
                data.content = if (innerContentJson.has("content")) {
                    innerContentJson.getString("content")
                } else {
                    content
                }
                if (innerContentJson.has("imgid")) {
                    data.imageUrl = innerContentJson.getString("imgid")
                }
                if (innerContentJson.has("sm_img_id")) {
                    data.smallImageUrl = innerContentJson.getString("sm_img_id")
                }
                if (innerContentJson.has("pn_avatar_img_id")) {
                    data.avatarUrl = innerContentJson.getString("pn_avatar_img_id")
                }
            } else {
                // Content that is missing, empty or not valid JSON lands here. For example, the
                // value "hello" fails to parse, so data.content becomes "hello". The caller's
                // content is used only when the key is absent.
                data.content = if (json.has("content")) json.getString("content") else content
            }
            if (json.has("title")) {
                data.title = json.getString("title")
            }

            data.parameter = if (json.has("parameter")) json.getString("parameter") else ""
            data.apprl = if (json.has("apprl")) json.getString("apprl") else ""
            // optString yields an empty string for a missing key, so these fields, customData and
            // pnDedupeId included, become "" rather than null.
            data.traceId = json.optString("trace_id")
            data.sound = json.optString("sound")
            // optInt gives 0 for a missing or non-numeric ctime, so cTime is then "0". A string
            // such as "42" is coerced to 42.
            val cTime = json.optInt("ctime")
            data.cTime = cTime.toString()
            // A non-numeric create_time_nano makes toLong throw, which skips every later
            // assignment. Without the key, the current time in milliseconds is stored.
            data.chatCreateTime = if (json.has("create_time_nano")) {
                json.getString("create_time_nano").toLong()
            } else {
                System.currentTimeMillis()
            }
            // getInt throws on a non-numeric pn_type, which also aborts the assignments after it.
            data.pnType = if (json.has("pn_type")) json.getInt("pn_type") else 0
            data.threadId = json.optString("thread_id")
            data.notiId = json.optString("noti_id")
            data.deleteRequest = json.optBoolean("delete_request")
            data.customData = json.optString("custom_data")
            data.pnDedupeId = json.optString("pn_dedupe_id")
        }

        // errors are passed to function; data may be left empty if parsing fails
        @JvmStatic
        fun parseMap(map: Map<String, String>, content: String, function: (e: Exception) -> Unit): OfflinePushData {
            // Map values go in as strings, so numeric keys such as pn_type reach parseJson as
            // strings, and getInt and optInt coerce them.
            val json = JSONObject()
            val data = OfflinePushData()
            // A failure while copying or logging is reported, and parsing still runs on the keys
            // copied so far.
            try {
                for (k in map.keys) {
                    json.put(k, map[k])
                }
                AppLogger.log("pushJSON $json")
            } catch (e: Exception) {
                function(e)
            }
            try {
                parseJson(json, content, data)
            } catch (e: Exception) {
                function(e)
            }
            return data
        }

        // errors are passed to function; data may be left empty if parsing fails
        @JvmStatic
        fun parseString(jsonString: String, content: String, function: (e: Exception) -> Unit): OfflinePushData {
            val data = OfflinePushData()
            var json: JSONObject
            // Invalid JSON is reported and replaced by an empty object, so parseJson still runs.
            // The result then has content equal to the caller's content, chatCreateTime equal to
            // the current time, and all other fields at their defaults or "".
            try {
                json = JSONObject(jsonString)
            } catch (e: Exception) {
                json = JSONObject()
                function(e)
            }
            try {
                parseJson(json, content, data)
            } catch (e: Exception) {
                function(e)
            }

            return data
        }
    }
}
