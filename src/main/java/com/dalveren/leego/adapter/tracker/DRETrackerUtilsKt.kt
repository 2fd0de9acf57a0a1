/*
 * Builds and reports tracking records for the download, install, execute, render and page-jump
 * stages of a module. Each track function fills a new DRETrackData or CustomReportData and passes
 * it to DREAdapter.getTrackerAdapter(), most of them inside DreLinkTracking.postRunnable. Jump and
 * render records go through trackJumpEnd, which reports only while the linkTrackingEnable toggle
 * is on. Shared state is the "dre_tracking_data" map in a NavPage's params: the append and modify
 * helpers change it in place, and setDreTrackingDataOfTrackData and the page-id and session-id
 * getters read it. genTrackingData writes the same key into router JSON strings, and
 * setRouterOfTrackData copies it from them into a record. Most functions catch every Throwable and
 * pass it to the exception handler for the default namespace, so tracking failures do not reach
 * their callers.
 */
@file:JvmName("DRETrackerUtilsKt")

package com.dalveren.leego.adapter.tracker

import android.os.Process
import android.text.TextUtils
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.adapter.DREAdapter
import com.dalveren.leego.adapter.navigator.NavPage
import com.dalveren.leego.adapter.packagermanager.DREErrorManager
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

/**
 * Only clears success. The begin trackers call this right after setting begin to 1, so every begin
 * record goes out with success 0.
 */
fun setBeginOfTrackData(dreTrackData: DRETrackData) {
    dreTrackData.success = 0
}

fun setDreAssetOfTrackData(dreTrackData: DRETrackData, dreAsset: DREAsset?) {
    // A null asset leaves the record untouched, and nothing is pushed to LCPPerfTrackerUtils.
    if (null == dreAsset) {
        return
    }
    try {
        // Copies the module name, version and version code into the record and hands the same
        // three values to LCPPerfTrackerUtils. If a step throws partway, the fields already set
        // stay set and the error goes to the handler below.
        dreTrackData.dreModuleName = dreAsset.moduleName
        dreTrackData.dreVersion = dreAsset.version
        dreTrackData.dreVersionCode = dreAsset.versionCode
        LCPPerfTrackerUtils.trackModuleName(dreAsset.moduleName)
        LCPPerfTrackerUtils.trackDREVersion(dreAsset.version)
        LCPPerfTrackerUtils.trackDREVersionCode(dreAsset.versionCode)
    } catch (throwable: Throwable) {
        // The throwable is wrapped in an Exception and passed to the handler registered for the
        // default namespace. When getException returns null, the ?. call skips it and the error is
        // dropped. Every catch block in this file that reports uses this same pattern.
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun setRouterOfTrackData(dreTrackData: DRETrackData, routerParams: String?) {
    // Null routerParams is a no-op. An empty or malformed string makes the JSONObject constructor
    // throw, and the catch below reports it and leaves the record unchanged.
    if (null == routerParams) {
        return
    }
    try {
        // Only the nested "dre_tracking_data" object is read. Without that object nothing on the
        // record changes, timeStamp included.
        val dreTrackingData: JSONObject? =
            JSONObject(routerParams).optJSONObject("dre_tracking_data")
        if (null != dreTrackingData) {
            val jsTargetType: String? = dreTrackingData.optString("js_target_type")
            val naEventType: String? = dreTrackingData.optString("na_event_type")
            val naStartStep: String? = dreTrackingData.optString("na_start_step")
            val naEndStep: String? = dreTrackingData.optString("na_end_step")
            // optLong and optInt return 0 for a missing or non-numeric key, so absent times and an
            // absent version code reach the record as 0.
            val naStartTime: Long = dreTrackingData.optLong("na_start_time")
            val renderStartTime: Long = dreTrackingData.optLong("na_render_start_time")
            val jsFrom: String? = dreTrackingData.optString("js_from")
            val jsTo: String? = dreTrackingData.optString("js_to")
            val jsSource: String? = dreTrackingData.optString("js_source")
            val naFrom: String? = dreTrackingData.optString("na_from")
            val toValue: String? = dreTrackingData.optString("na_to")
            val naSourceModuleName: String? =
                dreTrackingData.optString("na_source_moduleName")
            val naSourceVersion: String? = dreTrackingData.optString("na_source_version")
            val naSourceVersionCode: Int = dreTrackingData.optInt("na_source_version_code")
            val naSessionId: String? = dreTrackingData.optString("na_session_id")
            val naEventId: String? = dreTrackingData.optString("na_event_id")
            // Parsing is the only step here that can throw, and it finishes before the first
            // assignment, so the record gets either every field below or none of them.
            dreTrackData.jsTargetType = nullToEmptyStr(jsTargetType)
            dreTrackData.naEventType = nullToEmptyStr(naEventType)
            dreTrackData.naEventId = nullToEmptyStr(naEventId)
            dreTrackData.naSessionId = nullToEmptyStr(naSessionId)
            dreTrackData.naStartStep = nullToEmptyStr(naStartStep)
            dreTrackData.naEndStep = nullToEmptyStr(naEndStep)
            dreTrackData.naStartTime = naStartTime
            dreTrackData.naRenderStartTime = renderStartTime
            dreTrackData.jsFrom = nullToEmptyStr(jsFrom)
            dreTrackData.jsTo = nullToEmptyStr(jsTo)
            dreTrackData.jsSource = nullToEmptyStr(jsSource)
            dreTrackData.naFrom = nullToEmptyStr(naFrom)
            dreTrackData.naTo = nullToEmptyStr(toValue)
            dreTrackData.naSourceModuleName = nullToEmptyStr(naSourceModuleName)
            dreTrackData.naSourceVersion = nullToEmptyStr(naSourceVersion)
            dreTrackData.naSourceVersionCode = naSourceVersionCode
            // The stamp is wall-clock time in milliseconds from System.currentTimeMillis, the
            // same clock used for na_start_time and na_render_start_time.
            dreTrackData.timeStamp = System.currentTimeMillis()
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun appendEventIdIfNotExistInDreTrackingData(page: NavPage?) {
    // A null page is a no-op, which lets callers pass a page they have not checked.
    if (null == page) {
        return
    }
    try {
        val params: Map<String, Any>? = page.params
        if (null != params && null != params["dre_tracking_data"]) {
            // The stored value is cast to MutableMap and changed in place, so the generated id
            // stays in the page's params for later readers such as setDreTrackingDataOfTrackData.
            // A value that is not a map, or a map that rejects the write, throws, and the catch
            // below reports it.
            val dreTrackingData: MutableMap<String, Any?>? =
                params["dre_tracking_data"] as MutableMap<String, Any?>
            if (null != dreTrackingData) {
                // A key mapped to null counts as missing and gets filled. An id that is already
                // present is kept, even an empty string, so repeated calls keep the first id.
                if (null == dreTrackingData["na_event_id"]) {
                    val eventId: String = UUID.randomUUID().toString()
                    dreTrackingData["na_event_id"] = eventId
                }
            }
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

/**
 * Records when rendering began, on the same wall clock as na_start_time. A value that is
 * already present is never overwritten.
 */
fun appendRenderStartTimeInDreTrackingData(page: NavPage?) {
    // A null page is a no-op.
    if (null == page) {
        return
    }
    try {
        val params: Map<String, Any>? = page.params
        if (null != params && null != params["dre_tracking_data"]) {
            val dreTrackingData: MutableMap<String, Any?>? =
                params["dre_tracking_data"] as MutableMap<String, Any?>
            if (null != dreTrackingData) {
                // Stored as a Long. setDreTrackingDataOfTrackData later accepts this key as either
                // a Long or a Double, so both forms are copied to the record.
                if (null == dreTrackingData["na_render_start_time"]) {
                    dreTrackingData["na_render_start_time"] = System.currentTimeMillis()
                }
            }
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun appendSessionIdInDreTrackingData(page: NavPage?) {
    if (null == page) {
        return
    }
    try {
        val params: Map<String, Any>? = page.params
        if (null != params && null != params["dre_tracking_data"]) {
            val dreTrackingData: MutableMap<String, Any?>? =
                params["dre_tracking_data"] as MutableMap<String, Any?>
            if (null != dreTrackingData) {
                // Same fill-if-missing rule as the event id: a random UUID string is written only
                // when na_session_id is absent or null. getSessionIdFromNavPage then returns it
                // instead of its default.
                if (null == dreTrackingData["na_session_id"]) {
                    val sessionId: String = UUID.randomUUID().toString()
                    dreTrackingData["na_session_id"] = sessionId
                }
            }
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun modifyEndStepInDreTrackingData(page: NavPage?, endStep: String) {
    if (null == page) {
        return
    }
    try {
        val params: Map<String, Any>? = page.params
        // The tracking map must already exist. A page without one is left alone and does not gain
        // a new map holding only the end step.
        if (null != params && null != params["dre_tracking_data"]) {
            val dreTrackingData: MutableMap<String, Any?> =
                params["dre_tracking_data"] as MutableMap<String, Any?>
            // Unlike the append helpers, this always overwrites na_end_step. The non-null cast
            // means a value that is not a map throws, and the catch below reports it.
            dreTrackingData["na_end_step"] = endStep
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun setDreTrackingDataOfTrackData(dreTrackData: DRETrackData, page: NavPage?) {
    if (null == page) {
        return
    }
    try {
        val params: Map<String, Any>? = page.params
        if (null != params) {
            val dreTrackingData: Any? =
                params["dre_tracking_data"]
            // A missing key, or any value that is not a map, leaves the record unchanged. Inside
            // the map, unknown keys and values of the wrong type are skipped one at a time without
            // error, so a single bad entry does not stop the others from being copied.
            if (dreTrackingData is Map<*, *>) {
                for (entry in dreTrackingData.entries) {
                    // Entries whose key is not a String are skipped.
                    if (entry.key is String) {
                        val key: String? = entry.key as String?
                        when (key) {
                            "na_source_moduleName" -> {
                                if (entry.value is String) {
                                    dreTrackData.naSourceModuleName =
                                        nullToEmptyStr(entry.value as String?)
                                }
                            }

                            "na_source_version" -> {
                                if (entry.value is String) {
                                    dreTrackData.naSourceVersion =
                                        nullToEmptyStr(entry.value as String?)
                                }
                            }

                            "na_source_version_code" -> {
                                // Only an Int is accepted for the version code. A Long or Double
                                // under this key is skipped, and the record keeps its earlier
                                // value.
                                if (entry.value is Int) {
                                    dreTrackData.naSourceVersionCode = (entry.value as Int?)!!
                                }
                            }

                            "js_target_type" -> {
                                if (entry.value is String) {
                                    dreTrackData.jsTargetType =
                                        nullToEmptyStr(entry.value as String?)
                                }
                            }

                            "na_event_type" -> {
                                if (entry.value is String) {
                                    dreTrackData.naEventType =
                                        nullToEmptyStr(entry.value as String?)
                                }
                            }

                            "na_session_id" -> {
                                if (entry.value is String) {
                                    dreTrackData.naSessionId =
                                        nullToEmptyStr(entry.value as String?)
                                }
                            }

                            "na_event_id" -> {
                                if (entry.value is String) {
                                    dreTrackData.naEventId = nullToEmptyStr(entry.value as String?)
                                }
                            }

                            "na_start_step" -> {
                                if (entry.value is String) {
                                    dreTrackData.naStartStep =
                                        nullToEmptyStr(entry.value as String?)
                                }
                            }

                            "na_end_step" -> {
                                if (entry.value is String) {
                                    dreTrackData.naEndStep = nullToEmptyStr(entry.value as String?)
                                }
                            }

                            "na_start_time" -> {
                                // A start time may arrive as a Long or a Double. A Double is
                                // truncated by toLong, so 1234.9 becomes 1234. An Int under this
                                // key is not matched and is skipped.
                                if (entry.value is Long) {
                                    dreTrackData.naStartTime = (entry.value as Long?)!!
                                } else if (entry.value is Double) {
                                    val value: Double? = entry.value as Double?
                                    dreTrackData.naStartTime = value!!.toLong()
                                }
                            }

                            "na_render_start_time" -> {
                                // Same Long-or-Double rule as na_start_time.
                                // appendRenderStartTimeInDreTrackingData writes a Long, which the
                                // first branch takes.
                                if (entry.value is Long) {
                                    dreTrackData.naRenderStartTime = (entry.value as Long?)!!
                                } else if (entry.value is Double) {
                                    val value: Double? = entry.value as Double?
                                    dreTrackData.naRenderStartTime = value!!.toLong()
                                }
                            }

                            "js_from" -> {
                                if (entry.value is String) {
                                    dreTrackData.jsFrom = nullToEmptyStr(entry.value as String?)
                                }
                            }

                            "js_to" -> {
                                if (entry.value is String) {
                                    dreTrackData.jsTo = nullToEmptyStr(entry.value as String?)
                                }
                            }

                            "js_source" -> {
                                if (entry.value is String) {
                                    dreTrackData.jsSource = nullToEmptyStr(entry.value as String?)
                                }
                            }

                            "na_from" -> {
                                if (entry.value is String) {
                                    dreTrackData.naFrom = nullToEmptyStr(entry.value as String?)
                                }
                            }

                            "na_to" -> {
                                if (entry.value is String) {
                                    dreTrackData.naTo = nullToEmptyStr(entry.value as String?)
                                }
                            }

                            else -> {}
                        }
                    }
                }
            }
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

/**
 * Returns json with its dre_tracking_data object added or completed. Keys already present take
 * priority over the arguments, except na_end_step, which any non-empty endStep overwrites. When
 * this call creates a new event id, it also starts a jump timer. On any failure the input comes
 * back unchanged, or as "" if it was null.
 */
fun genTrackingData(
    na_from: String,
    toValue: String?,
    json: String?,
    dreAsset: DREAsset?,
    sessionId: String? = "",
    startStep: String? = "",
    endStep: String? = ""
): String {
    try {
        var jsonObject: JSONObject?
        if (TextUtils.isEmpty(json)) {
            jsonObject = JSONObject()
        } else {
            jsonObject = JSONObject(json)
        }
        var dreTrackingData: JSONObject?
        dreTrackingData = jsonObject!!.optJSONObject("dre_tracking_data")
        // Becomes true only when this call creates the event id, so a jump timer starts once per
        // new id and not each time the same params pass through.
        var addEventId = false
        if (null == dreTrackingData) {
            dreTrackingData = JSONObject()
        }
        // has() is true for any key that is present, so an existing id is never replaced.
        if (!dreTrackingData.has("na_event_id")) {
            val eventId: String = UUID.randomUUID().toString()
            dreTrackingData.put("na_event_id", eventId)
            addEventId = true
        }
        if (!dreTrackingData.has("na_session_id")) {
            // The session id is written only when the caller gives a non-empty one. The default ""
            // leaves the key absent.
            if (!TextUtils.isEmpty(sessionId)) {
                dreTrackingData.put("na_session_id", sessionId)
            }
        }
        if (!dreTrackingData.has("na_from")) {
            if (!TextUtils.isEmpty(na_from)) dreTrackingData.put(
                "na_from",
                nullToEmptyStr(na_from)
            )
        }
        // Worked cases: toValue null or "" gives "default"; "dre/search" with top-level pageKey
        // "list" gives "dre/search/list", and without a pageKey gives "dre/search/default";
        // "rn/home" stays "rn/home". pageKey is read from the outer JSON object, not from
        // dre_tracking_data.
        if (!dreTrackingData.has("na_to")) {
            // dre targets get the page key appended; other targets are kept as given
            val targetPage =
                if (TextUtils.isEmpty(toValue)) "default" else if (toValue
                        ?.startsWith("dre/")!!
                ) toValue + "/" + (if (TextUtils.isEmpty(
                        jsonObject.optString("pageKey")
                    )
                ) "default" else jsonObject.optString("pageKey")) else toValue
            if (!TextUtils.isEmpty(targetPage)) dreTrackingData.put(
                "na_to",
                nullToEmptyStr(targetPage)
            )
        }
        if (!dreTrackingData.has("na_start_step")) {
            if (!TextUtils.isEmpty(startStep)) dreTrackingData.put(
                "na_start_step",
                startStep
            )
        }
        // The start time is stamped only by the first call for these params. Later calls that pass
        // the result back in keep the original time.
        if (!dreTrackingData.has("na_start_time")) {
            dreTrackingData.put("na_start_time", System.currentTimeMillis())
        }
        // Written whenever endStep is non-empty, replacing any earlier end step. The default ""
        // leaves an existing value in place.
        if (!TextUtils.isEmpty(endStep)) {
            dreTrackingData.put("na_end_step", endStep)
        }
        // Asset fields fill only missing keys, so the source module of the first hop survives
        // later calls that pass a different asset.
        if (null != dreAsset) {
            if (!dreTrackingData.has("na_source_moduleName")) {
                dreTrackingData.put("na_source_moduleName", dreAsset.moduleName)
            }
            if (!dreTrackingData.has("na_source_version")) {
                dreTrackingData.put("na_source_version", dreAsset.version)
            }
            if (!dreTrackingData.has("na_source_version_code")) {
                dreTrackingData.put("na_source_version_code", dreAsset.versionCode)
            }
        }
        // Puts the tracking object back under its key. A newly created object is attached here; an
        // existing one is the same instance optJSONObject returned, so putting it again changes
        // nothing.
        jsonObject.put("dre_tracking_data", dreTrackingData)
        val trackingJson: String = jsonObject.toString()
        // addJumpTimer is given the finished JSON string and reads the new na_event_id from it. No
        // page is passed here.
        if (addEventId) {
            addJumpTimer(trackingJson, null, null)
        }
        return trackingJson
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
    // Reached only after a caught failure. The caller gets back its own input, with null turned
    // into "".
    return nullToEmptyStr(json)
}

fun removeDreTrackingDataFromNavPage(page: NavPage?) {
    if (null == page) {
        return
    }
    try {
        // Removes the whole tracking map. After this, getPageIdFromNavPage and
        // getSessionIdFromNavPage return their defaults, and setDreTrackingDataOfTrackData copies
        // nothing.
        val params: MutableMap<String, Any>? = page.params
        if (null != params) {
            params.remove("dre_tracking_data")
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun setPageIdOfTrackData(
    trackData: DRETrackData,
    asset: DREAsset?,
    page: NavPage?
) {
    // Builds pageId as "dre/<module>/<pageKey>", using "default" for any missing part. For
    // example, asset module "search" with no String pageKey gives "dre/search/default". A pageKey
    // that is not a String is ignored.
    try {
        val params: Map<String, Any>? = page?.params
        var pageKey: String? = "default"
        if (null != page && null != params) {
            val pageKeyObj: Any? = params["pageKey"]
            if (null != pageKeyObj && pageKeyObj is String) {
                pageKey = pageKeyObj as String?
            }
        }
        trackData.pageId =
            "dre/" + (if (asset != null) asset.moduleName else "default") + "/" + pageKey
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun genPageIdFromNavPageAndDreAsset(page: NavPage?, asset: DREAsset?): String {
    // Uses the same "dre/<module>/<pageKey>" format as setPageIdOfTrackData but returns the string
    // instead of storing it. A null page, missing params or a pageKey that is not a String gives
    // "default" for the key part.
    var moduleName: String? = "default"
    val pageKey: String = try {
        val pageKeyObj: Any? = page?.params?.get("pageKey")
        if (pageKeyObj is String) pageKeyObj else "default"
    } catch (throwable: Throwable) {
        // If reading pageKey throws, the result is "dre/default/default". moduleName still holds
        // its default at this point, even when an asset was passed.
        return "dre/" + moduleName + "/" + "default"
    }
    try {
        // If reading the asset's module name fails, the catch keeps "default" and the page key is
        // still used.
        if (null != asset) {
            moduleName = asset.moduleName
        }
    } catch (throwable: Throwable) {
        // keep the default module name
    }
    return "dre/" + moduleName + "/" + pageKey
}

fun nullToEmptyStr(value: String?): String {
    return value ?: ""
}

fun getPageIdFromNavPage(page: NavPage?): String {
    // Reads the page id stored as na_to instead of computing it, so it matches the target
    // genTrackingData recorded for the jump. A null page, a missing map or na_to, or an na_to that
    // is not a String gives "dre/default/default"; in the last case the cast throws and the error
    // is swallowed.
    var pageId = "dre/default/default"
    if (null == page) {
        return pageId
    }
    try {
        val params: Map<String, Any>? = page.params
        if (null != params && null != params["dre_tracking_data"]) {
            val dreTrackingData: MutableMap<String, Any?>? =
                params["dre_tracking_data"] as MutableMap<String, Any?>
            if (null != dreTrackingData) {
                if (null != dreTrackingData["na_to"]) {
                    pageId = dreTrackingData["na_to"] as String
                }
            }
        }
    } catch (throwable: Throwable) {
        // ignore
    }
    return pageId
}

fun getSessionIdFromNavPage(page: NavPage?): String {
    // Same lookup as getPageIdFromNavPage, for na_session_id. "session_id_default" is returned
    // when the page, the map or the id is missing, or when the id is not a String.
    var sessionId = "session_id_default"
    if (null == page) {
        return sessionId
    }
    try {
        val params: Map<String, Any>? = page.params
        if (null != params && null != params["dre_tracking_data"]) {
            val dreTrackingData: MutableMap<String, Any?>? =
                params["dre_tracking_data"] as MutableMap<String, Any?>
            if (null != dreTrackingData) {
                if (null != dreTrackingData["na_session_id"]) {
                    sessionId = dreTrackingData["na_session_id"] as String
                }
            }
        }
    } catch (throwable: Throwable) {
        // ignore
    }
    return sessionId
}

/**
 * Computed once, on first access, through lazy. A later change of the toggle is not seen while
 * this value stays loaded.
 */
val isAotHitMonitorEnable: Boolean by lazy {
    DreLinkTracking.isToggleOn("aotHitMonitorEnable")
}

/**
 * Also computed once through lazy. This property has the same name as the trackRunOrWait function
 * below, and inside that function the bare name refers to this Boolean.
 */
val trackRunOrWait: Boolean by lazy {
    DreLinkTracking.isToggleOn(
        "waitMonitorEnable"
    )
}

fun addJumpTimer(routerParams: String?, page: NavPage?, asset: DREAsset? = null) {
    // Starts a jump timeout timer keyed by the event id read from routerParams, passing the params
    // and the page with it. With an empty or missing id, no timer starts.
    try {
        val eventId: String? = getEventIdFromDreRouterParams(routerParams)
        if (!TextUtils.isEmpty(eventId)) {
            DreLinkTracking.addJumpTimeoutTimer(eventId, routerParams, page)
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun getEventIdFromDreRouterParams(routerParams: String?): String? {
    // Returns the na_event_id string from the dre_tracking_data object in routerParams. It returns
    // "" when routerParams is empty, when either the object or the key is missing, or when parsing
    // fails. Every failure here is swallowed without reaching the exception handler.
    var eventId: String? = ""
    try {
        if (!TextUtils.isEmpty(routerParams)) {
            val json =
                JsonParser.parseString(
                    routerParams
                ).getAsJsonObject()
            val trackingElement = json.getAsJsonObject("dre_tracking_data")
            // A missing dre_tracking_data object makes the !! throw, and that ends in the ""
            // default. A value Gson cannot read as a string throws the same way.
            val eventIdElement: JsonElement? = trackingElement!!.get("na_event_id")
            if (null != eventIdElement) {
                eventId = eventIdElement.getAsString()
            }
        }
    } catch (throwable: Throwable) {
        // ignore
    }
    return eventId
}

fun trackError(
    errorCode: Int, exceptionStack: String?,
    page: NavPage?, asset: DREAsset?
) {
    // Builds a "dre_key_error" record holding the code, the stack text, the page id and the asset
    // fields. It reports the record straight to the tracker adapter on the caller's thread, not
    // through postRunnable. There is no catch here; the two helpers catch their own failures.
    val trackData: DRETrackData = DRETrackData()
    trackData.type = "dre_key_error"
    trackData.success = 0
    trackData.errorCode = errorCode
    trackData.exceptionStack = exceptionStack
    setDreAssetOfTrackData(trackData, asset)
    setPageIdOfTrackData(trackData, asset, page)
    DREAdapter.getTrackerAdapter()?.reportTrackData(trackData)
}


fun trackKeyError(
    errorCode: Int, exceptionStack: String?,
    page: NavPage?, asset: DREAsset?
) {
    // Reports first, then escalates. Error code 80002 goes to DREErrorManager.criticalError, and
    // every other code goes to errorHappen with the asset.
    trackError(errorCode, exceptionStack, page, asset)
    if (80002 == errorCode) {
        DREErrorManager.criticalError()
    } else {
        DREErrorManager.errorHappen(asset)
    }
}

fun trackRunOrWait(template: String, module: String, hit: Int, time: Long) {
    // Reports only when the waitMonitorEnable flag is on and time is at least 10. For example,
    // time 9 is dropped, while time 10 is sent with value0 10 and value1 equal to the hit count.
    if (trackRunOrWait && time >= 10) {
        val data: CustomReportData = CustomReportData("time_consuming")
        data.dimension1 = template
        data.dimension2 = module
        data.value0 = time
        data.value1 = hit.toLong()
        DreLinkTracking.postRunnable { DREAdapter.getTrackerAdapter()?.reportCustomData(data) }
    }
}

fun trackAotHit(template: String, module: String, type: Int, isHit: Boolean) {
    // Sends an aot_hit record on every call, with no toggle check in this function. value0 is 1
    // for a hit and 0 for a miss, and value1 carries the type.
    val data: CustomReportData = CustomReportData("aot_hit")
    data.dimension1 = template
    data.dimension2 = module
    data.value0 = if (isHit) 1L else 0L
    data.value1 = type.toLong()
    DreLinkTracking.postRunnable { DREAdapter.getTrackerAdapter()?.reportCustomData(data) }
}

fun trackJumpTimerTimeout(routerParams: String?, page: NavPage?) {
    try {
        // Nothing is built or sent while linkTrackingEnable is off.
        if (!DreLinkTracking.isToggleOn("linkTrackingEnable")) {
            return
        }
        // Builds a jump record with code 70000, taking the page id from na_to and the router
        // fields from routerParams. It is reported through postRunnable directly, not through
        // trackJumpEnd, so removeJumpTimer is not called for it.
        val trackData: DRETrackData = DRETrackData()
        trackData.type = "dre_link_tracking_jump"
        trackData.errorCode = 70000
        trackData.success = 0
        trackData.pageId = getPageIdFromNavPage(page)
        if (!TextUtils.isEmpty(routerParams)) {
            setRouterOfTrackData(trackData, routerParams)
        }
        // Stamped after setRouterOfTrackData, which may already have set timeStamp, so the report
        // carries the time of this call.
        trackData.timeStamp = System.currentTimeMillis()
        DreLinkTracking.postRunnable {
            DREAdapter.getTrackerAdapter()?.reportTrackData(
                trackData
            )
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun trackJumpEnd(trackData: DRETrackData?) {
    try {
        // While linkTrackingEnable is off, nothing is reported. This also drops every render and
        // bridge record that is passed here.
        if (!DreLinkTracking.isToggleOn("linkTrackingEnable")) {
            return
        }
        if (null != trackData) {
            // Removes the jump timer keyed by the record's naEventId, the same id addJumpTimer
            // used to register it. The record is then stamped with the send time and reported on
            // the current thread.
            DreLinkTracking.removeJumpTimer(trackData.naEventId)
            trackData.timeStamp = System.currentTimeMillis()
            DREAdapter.getTrackerAdapter()?.reportTrackData(trackData)
        }
    } catch (throwable: Throwable) {
        // ignore
    }
}

fun trackDownloadSuccess(asset: DREAsset?, useTime: Long) {
    try {
        // A download record that carries the elapsed time and the asset fields. Neither success
        // nor errorCode is set here.
        val trackData: DRETrackData = DRETrackData()
        trackData.type = "dre_download"
        trackData.duration = useTime
        setDreAssetOfTrackData(trackData, asset)
        DreLinkTracking.postRunnable {
            DREAdapter.getTrackerAdapter()?.reportTrackData(
                trackData
            )
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun trackDownloadBegin(asset: DREAsset?) {
    try {
        // A download begin record: begin 1 and success 0, with the asset fields.
        val trackData: DRETrackData = DRETrackData()
        trackData.type = "dre_download"
        trackData.begin = 1
        setBeginOfTrackData(trackData)
        setDreAssetOfTrackData(trackData, asset)
        DreLinkTracking.postRunnable {
            DREAdapter.getTrackerAdapter()?.reportTrackData(
                trackData
            )
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun trackDownload(result: Int, asset: DREAsset?) {
    try {
        // Both branches set success to 0. A null asset or an empty downloadUrl gives 10001
        // whatever result is. Otherwise result picks the code: for example, result 2 gives 10003,
        // and an unlisted result such as 5 gives 10000.
        val trackData: DRETrackData = DRETrackData()
        trackData.type = "dre_download"
        if (TextUtils.isEmpty(asset?.downloadUrl)) {
            trackData.success = 0
            trackData.errorCode = 10001
        } else {
            trackData.success = 0
            // maps the downloader result to its tracking error code
            trackData.errorCode =
                when (result) {
                    1 -> 10002
                    2 -> 10003
                    3 -> 10004
                    101 -> 10005
                    102 -> 10006
                    103 -> 10007
                    else -> 10000
                }
        }
        setDreAssetOfTrackData(trackData, asset)
        DreLinkTracking.postRunnable { DREAdapter.getTrackerAdapter()?.reportTrackData(trackData) }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun trackInstallBegin(asset: DREAsset?) {
    try {
        // An install begin record: begin 1 and success 0, with the asset fields.
        val trackData: DRETrackData = DRETrackData()
        trackData.type = "dre_install"
        trackData.begin = 1
        setBeginOfTrackData(trackData)
        setDreAssetOfTrackData(trackData, asset)
        DreLinkTracking.postRunnable {
            DREAdapter.getTrackerAdapter()?.reportTrackData(
                trackData
            )
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun trackInstallSuccess(asset: DREAsset?) {
    try {
        val trackData: DRETrackData = DRETrackData()
        trackData.type = "dre_install"
        // Copies the version, version code and module name by hand instead of through
        // setDreAssetOfTrackData, so these values are not passed to LCPPerfTrackerUtils. success
        // is not set here.
        if (null != asset) {
            trackData.dreVersion = asset.version
            trackData.dreVersionCode = asset.versionCode
            trackData.dreModuleName = asset.moduleName
        }
        DreLinkTracking.postRunnable {
            DREAdapter.getTrackerAdapter()?.reportTrackData(
                trackData
            )
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun trackInstallZipFileNotExist(asset: DREAsset?) {
    try {
        // This install failure and the five after it differ only in their error codes: 20001 here,
        // then 20003, 20002, 20004, 20006 and 20005. Each sets success to 0, copies the asset
        // fields and reports through postRunnable.
        val trackData: DRETrackData = DRETrackData()
        trackData.type = "dre_install"
        trackData.success = 0
        trackData.errorCode = 20001
        setDreAssetOfTrackData(trackData, asset)
        DreLinkTracking.postRunnable {
            DREAdapter.getTrackerAdapter()?.reportTrackData(
                trackData
            )
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun trackInstallUnZipFail(asset: DREAsset?) {
    try {
        val trackData: DRETrackData = DRETrackData()
        trackData.type = "dre_install"
        trackData.success = 0
        trackData.errorCode = 20003
        setDreAssetOfTrackData(trackData, asset)
        DreLinkTracking.postRunnable { DREAdapter.getTrackerAdapter()?.reportTrackData(trackData) }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun trackInstallDeleteDesDirFail(asset: DREAsset?) {
    try {
        val trackData: DRETrackData = DRETrackData()
        trackData.type = "dre_install"
        trackData.success = 0
        trackData.errorCode = 20002
        setDreAssetOfTrackData(trackData, asset)
        DreLinkTracking.postRunnable {
            DREAdapter.getTrackerAdapter()?.reportTrackData(
                trackData
            )
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun trackInstallCreateLockFileFail(asset: DREAsset?) {
    try {
        val trackData: DRETrackData = DRETrackData()
        trackData.type = "dre_install"
        trackData.success = 0
        trackData.errorCode = 20004
        setDreAssetOfTrackData(trackData, asset)
        DreLinkTracking.postRunnable {
            DREAdapter.getTrackerAdapter()?.reportTrackData(
                trackData
            )
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun trackInstallItemCardFileFail(asset: DREAsset?) {
    try {
        val trackData: DRETrackData = DRETrackData()
        trackData.type = "dre_install"
        trackData.success = 0
        trackData.errorCode = 20006
        setDreAssetOfTrackData(trackData, asset)
        DreLinkTracking.postRunnable {
            DREAdapter.getTrackerAdapter()?.reportTrackData(
                trackData
            )
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun trackInstallInstallPictureFaile(asset: DREAsset?) {
    try {
        val trackData: DRETrackData = DRETrackData()
        trackData.type = "dre_install"
        trackData.success = 0
        trackData.errorCode = 20005
        setDreAssetOfTrackData(trackData, asset)
        DreLinkTracking.postRunnable {
            DREAdapter.getTrackerAdapter()?.reportTrackData(
                trackData
            )
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun trackExecuteBegin(preload: Boolean = false, asset: DREAsset?) {
    try {
        // preload set to true marks the record with preload 1; otherwise preload is not set.
        // preload has a default and asset does not, so Kotlin callers that leave preload out must
        // pass asset by name.
        val trackData: DRETrackData = DRETrackData()
        trackData.type = "dre_execute"
        trackData.begin = 1
        setBeginOfTrackData(trackData)
        if (preload) {
            trackData.preload = 1
        }
        setDreAssetOfTrackData(trackData, asset)
        DreLinkTracking.postRunnable {
            DREAdapter.getTrackerAdapter()?.reportTrackData(
                trackData
            )
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun trackExecuteSuccess(preload: Boolean = false, asset: DREAsset?) {
    try {
        // An execute success record: the preload flag and the asset fields, with no success or
        // error code set.
        val trackData: DRETrackData = DRETrackData()
        trackData.type = "dre_execute"
        if (preload) {
            trackData.preload = 1
        }
        setDreAssetOfTrackData(trackData, asset)
        DreLinkTracking.postRunnable {
            DREAdapter.getTrackerAdapter()?.reportTrackData(
                trackData
            )
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun trackExecuteFileReadOtherException(preload: Boolean = false, asset: DREAsset?) {
    try {
        // This execute failure and the three after it share one shape and differ only in their
        // codes: 30000 here, then 30002, 30003 and 30001.
        val trackData: DRETrackData = DRETrackData()
        trackData.type = "dre_execute"
        trackData.success = 0
        trackData.errorCode = 30000
        if (preload) {
            trackData.preload = 1
        }
        setDreAssetOfTrackData(trackData, asset)
        DreLinkTracking.postRunnable {
            DREAdapter.getTrackerAdapter()?.reportTrackData(
                trackData
            )
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun trackExecuteJsSourcePathNullOrEmpty(preload: Boolean = false, asset: DREAsset?) {
    try {
        val trackData: DRETrackData = DRETrackData()
        trackData.type = "dre_execute"
        trackData.success = 0
        trackData.errorCode = 30002
        if (preload) {
            trackData.preload = 1
        }
        setDreAssetOfTrackData(trackData, asset)
        DreLinkTracking.postRunnable {
            DREAdapter.getTrackerAdapter()?.reportTrackData(
                trackData
            )
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun trackExecuteFileNotExist(preload: Boolean = false, asset: DREAsset?) {
    try {
        val trackData: DRETrackData = DRETrackData()
        trackData.type = "dre_execute"
        trackData.success = 0
        trackData.errorCode = 30003
        if (preload) {
            trackData.preload = 1
        }
        setDreAssetOfTrackData(trackData, asset)
        DreLinkTracking.postRunnable {
            DREAdapter.getTrackerAdapter()?.reportTrackData(
                trackData
            )
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun trackExecuteAssetNull(preload: Boolean = false, asset: DREAsset?) {
    try {
        val trackData: DRETrackData = DRETrackData()
        trackData.type = "dre_execute"
        if (preload) {
            trackData.preload = 1
        }
        trackData.success = 0
        trackData.errorCode = 30001
        // A null asset, which this failure covers, is passed through and leaves the asset fields
        // unset on the record.
        setDreAssetOfTrackData(trackData, asset)
        DreLinkTracking.postRunnable {
            DREAdapter.getTrackerAdapter()?.reportTrackData(
                trackData
            )
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun trackRenderSuccess(page: NavPage?, asset: DREAsset?) {
    try {
        // Builds the render success record in three steps: the page id from the asset and the
        // page, then the page's tracking fields, then the asset fields. The jump then ends through
        // trackJumpEnd inside postRunnable, so the record reaches the tracker only while
        // linkTrackingEnable is on.
        val trackData: DRETrackData = DRETrackData()
        trackData.type = "dre_render"
        setPageIdOfTrackData(trackData, asset, page)
        setDreTrackingDataOfTrackData(trackData, page)
        setDreAssetOfTrackData(trackData, asset)
        DreLinkTracking.postRunnable {
            trackJumpEnd(
                trackData
            )
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun trackRenderNotShowRetryDialog(page: NavPage?, asset: DREAsset?) {
    try {
        val trackData: DRETrackData = DRETrackData()
        trackData.type = "dre_render"
        trackData.success = 0
        trackData.errorCode = 40005
        // Failures 40005, 40006 and 40007 take pageId from na_to through getPageIdFromNavPage.
        // trackRenderSuccess and trackRenderTimeout instead build it from the asset and pageKey.
        trackData.pageId = getPageIdFromNavPage(page)
        setDreTrackingDataOfTrackData(trackData, page)
        setDreAssetOfTrackData(trackData, asset)
        DreLinkTracking.postRunnable {
            trackJumpEnd(
                trackData
            )
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun trackRenderShowRetryDialogClickCancel(page: NavPage?, asset: DREAsset?) {
    try {
        val trackData: DRETrackData = DRETrackData()
        trackData.type = "dre_render"
        trackData.success = 0
        trackData.errorCode = 40006
        trackData.pageId = getPageIdFromNavPage(page)
        setDreTrackingDataOfTrackData(trackData, page)
        setDreAssetOfTrackData(trackData, asset)
        DreLinkTracking.postRunnable {
            trackJumpEnd(
                trackData
            )
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun trackRenderPageRegistryNull(page: NavPage?, asset: DREAsset?) {
    try {
        val trackData: DRETrackData = DRETrackData()
        trackData.type = "dre_render"
        trackData.success = 0
        trackData.errorCode = 40007
        trackData.pageId = getPageIdFromNavPage(page)
        setDreTrackingDataOfTrackData(trackData, page)
        setDreAssetOfTrackData(trackData, asset)
        DreLinkTracking.postRunnable {
            trackJumpEnd(
                trackData
            )
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun trackRenderTimeout(page: NavPage?, asset: DREAsset?) {
    try {
        // Copies no tracking fields from the page, so naEventId, which trackJumpEnd uses to remove
        // the timer, keeps the record's initial value.
        val trackData: DRETrackData = DRETrackData()
        trackData.type = "dre_render"
        trackData.success = 0
        trackData.errorCode = 40004
        setDreAssetOfTrackData(trackData, asset)
        setPageIdOfTrackData(trackData, asset, page)
        DreLinkTracking.postRunnable {
            trackJumpEnd(
                trackData
            )
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun trackBridgeNavigatorActivityNull(routerParams: JsonObject?) {
    try {
        val routerJson: String =
            if (null == routerParams) "null" else routerParams.toString()
        val trackData: DRETrackData = DRETrackData()
        trackData.type = "dre_link_tracking_jump"
        trackData.success = 0
        trackData.errorCode = 70004
        setRouterOfTrackData(trackData, routerJson)
        DreLinkTracking.postRunnable {
            trackJumpEnd(
                trackData
            )
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun trackBridgeNavigatorNotEnableInit(routerParams: JsonObject?) {
    try {
        val routerJson: String =
            if (null == routerParams) "null" else routerParams.toString()
        val trackData: DRETrackData = DRETrackData()
        trackData.type = "dre_link_tracking_jump"
        trackData.success = 0
        // Same shape as trackBridgeNavigatorActivityNull, with code 70006.
        trackData.errorCode = 70006
        setRouterOfTrackData(trackData, routerJson)
        DreLinkTracking.postRunnable {
            trackJumpEnd(
                trackData
            )
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun trackBridgeNavigatorDownGradeToRN(routerParams: JsonObject?) {
    try {
        val routerJson: String =
            if (null == routerParams) "null" else routerParams.toString()
        val trackData: DRETrackData = DRETrackData()
        trackData.type = "dre_link_tracking_jump"
        trackData.success = 0
        // Same shape as trackBridgeNavigatorActivityNull, with code 70007.
        trackData.errorCode = 70007
        setRouterOfTrackData(trackData, routerJson)
        DreLinkTracking.postRunnable {
            trackJumpEnd(
                trackData
            )
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun trackBridgeNavigatorNotEnterSearch(routerParams: JsonObject?) {
    try {
        val routerJson: String =
            if (null == routerParams) "null" else routerParams.toString()
        val trackData: DRETrackData = DRETrackData()
        trackData.type = "dre_link_tracking_jump"
        trackData.success = 0
        // Same shape as trackBridgeNavigatorActivityNull, with code 70005.
        trackData.errorCode = 70005
        setRouterOfTrackData(trackData, routerJson)
        DreLinkTracking.postRunnable {
            trackJumpEnd(
                trackData
            )
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun trackBridgeNavigationModuleApprlNull(routerParams: String?, asset: DREAsset?) {
    try {
        // Takes the router params as a string, so a null value skips the router fields without
        // calling the handler. Codes are 70001 here, then 70002 and 70003 in the next two
        // functions, each with the asset fields.
        val trackData: DRETrackData = DRETrackData()
        trackData.type = "dre_link_tracking_jump"
        trackData.success = 0
        trackData.errorCode = 70001
        setRouterOfTrackData(trackData, routerParams)
        setDreAssetOfTrackData(trackData, asset)
        DreLinkTracking.postRunnable {
            trackJumpEnd(
                trackData
            )
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun trackBridgeNavigationModuleCurrentActNull(routerParams: String?, asset: DREAsset?) {
    try {
        val trackData: DRETrackData = DRETrackData()
        trackData.type = "dre_link_tracking_jump"
        trackData.success = 0
        trackData.errorCode = 70002
        setRouterOfTrackData(trackData, routerParams)
        setDreAssetOfTrackData(trackData, asset)
        DreLinkTracking.postRunnable {
            trackJumpEnd(
                trackData
            )
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun trackBridgeNavigationModuleNavigateHelperNull(
    routerParams: String?,
    asset: DREAsset?
) {
    try {
        val trackData: DRETrackData = DRETrackData()
        trackData.type = "dre_link_tracking_jump"
        trackData.success = 0
        trackData.errorCode = 70003
        setRouterOfTrackData(trackData, routerParams)
        setDreAssetOfTrackData(trackData, asset)
        DreLinkTracking.postRunnable {
            trackJumpEnd(
                trackData
            )
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun trackBridgeNavigationModuleEndJumpNotDRESuccess(
    routerParams: String?,
    asset: DREAsset?
) {
    try {
        val trackData: DRETrackData = DRETrackData()
        trackData.type = "dre_link_tracking_jump"
        // A successful jump end: success 1, with no error code and with the router and asset
        // fields.
        trackData.success = 1
        setRouterOfTrackData(trackData, routerParams)
        setDreAssetOfTrackData(trackData, asset)
        DreLinkTracking.postRunnable {
            trackJumpEnd(
                trackData
            )
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun trackBridgeContainerInitSuccess(page: NavPage?, asset: DREAsset?) {
    try {
        val trackData: DRETrackData = DRETrackData()
        trackData.type = "dre_link_tracking_jump"
        trackData.success = 1
        // Fills na_event_id in the page's tracking map before copying it, so the record has an id
        // for trackJumpEnd to remove the timer by. If the map is missing or rejects the write,
        // naEventId stays unset.
        appendEventIdIfNotExistInDreTrackingData(page)
        setDreTrackingDataOfTrackData(trackData, page)
        setDreAssetOfTrackData(trackData, asset)
        DreLinkTracking.postRunnable {
            trackJumpEnd(
                trackData
            )
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun trackDREAssetConfigLocalCache(
    localModuleReportJson: JSONArray,
    jSEngineType: String
) {
    try {
        val trackData: DRETrackData = DRETrackData()
        trackData.type = "dre_asset_config_local_cache"
        // ccmsNode holds the text of the JSON array, and jsSource holds the JS engine type rather
        // than a route source.
        trackData.ccmsNode = localModuleReportJson.toString()
        trackData.jsSource = jSEngineType
        DreLinkTracking.postRunnable {
            DREAdapter.getTrackerAdapter()?.reportTrackData(
                trackData
            )
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun trackDREAssetLocalCacheErrorLocalSmallThanRms(
    localCacheAsset: DREAsset?,
    rmsAsset: DREAsset?,
    jSEngineType: String
) {
    try {
        val trackData: DRETrackData = DRETrackData()
        trackData.type = "dre_asset_local_cache_error"
        trackData.jsSource = jSEngineType
        // The local cache asset fills the dre fields and the rms asset fills the naSource fields,
        // so both sides appear in one record. Only module name and version are copied, and
        // LCPPerfTrackerUtils is not told.
        if (null != localCacheAsset) {
            trackData.dreModuleName = localCacheAsset.moduleName
            trackData.dreVersion = localCacheAsset.version
        }
        if (null != rmsAsset) {
            trackData.naSourceModuleName = rmsAsset.moduleName
            trackData.naSourceVersion = rmsAsset.version
        }
        DreLinkTracking.postRunnable {
            DREAdapter.getTrackerAdapter()?.reportTrackData(
                trackData
            )
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun trackAudioRecordReadWaitTime(readWaitTime: Long) {
    try {
        val trackData: DRETrackData = DRETrackData()
        trackData.type = "dre_audio_record"
        // The read wait time is carried in the timeStamp field, not a clock reading.
        trackData.timeStamp = readWaitTime
        DreLinkTracking.postRunnable {
            DREAdapter.getTrackerAdapter()?.reportTrackData(
                trackData
            )
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

fun trackJsException(exception: Exception?, asset: DREAsset?) {
    try {
        val trackData: DRETrackData = DRETrackData()
        trackData.type = "dre_js_exception"
        // The exception object itself is stored on the record, and the asset fields are added
        // after it.
        trackData.exception = exception
        setDreAssetOfTrackData(trackData, asset)
        DreLinkTracking.postRunnable {
            DREAdapter.getTrackerAdapter()?.reportTrackData(
                trackData
            )
        }
    } catch (throwable: Throwable) {
        DREConfigManager.getException(
            "_HUMMER_SDK_NAMESPACE_DEFAULT_"
        )
            ?.onException(Exception(throwable))
    }
}

/*
 * The tasks the track functions above queue on the link-tracking thread, as other classes run
 * them: a record goes to the host's tracker, a jump's end through trackJumpEnd.
 */

fun reportInstallItemCardFileFail(trackData: DRETrackData) {
    // Reports the given record to the tracker adapter on the calling thread, with no catch. With
    // no tracker adapter, nothing is sent. The functions below follow the same direct pattern.
    DREAdapter.getTrackerAdapter()?.reportTrackData(trackData)
}

fun reportInstallPictureFailed(trackData: DRETrackData) {
    DREAdapter.getTrackerAdapter()?.reportTrackData(trackData)
}

fun reportAudioRecordReadWaitTime(trackData: DRETrackData) {
    DREAdapter.getTrackerAdapter()?.reportTrackData(trackData)
}

/**
 * Sends custom data instead of a DRETrackData record, on the calling thread.
 */
fun reportAotHit(data: CustomReportData) {
    DREAdapter.getTrackerAdapter()?.reportCustomData(data)
}

fun endNavigatorNotEnableInitJump(trackData: DRETrackData) {
    // Ends a jump on the calling thread. trackJumpEnd still applies its linkTrackingEnable check
    // and swallows its own failures, and the three end functions below behave the same way.
    trackJumpEnd(trackData)
}

fun endNavigationModuleApprlNullJump(trackData: DRETrackData) {
    trackJumpEnd(trackData)
}

fun endNavigationModuleNavigateHelperNullJump(trackData: DRETrackData) {
    trackJumpEnd(trackData)
}

fun endRenderPageRegistryNullJump(trackData: DRETrackData) {
    trackJumpEnd(trackData)
}

fun reportExecuteAssetNull(trackData: DRETrackData) {
    DREAdapter.getTrackerAdapter()?.reportTrackData(trackData)
}

fun sendTrackData(trackData: DRETrackData?) {
    // The record may be null and is passed to reportTrackData as it is.
    DREAdapter.getTrackerAdapter()?.reportTrackData(trackData)
}

/**
 * The parameter has the same name as the function, and inside the body the name refers to the
 * parameter.
 */
fun trackData(trackData: DRETrackData) {
    DREAdapter.getTrackerAdapter()?.reportTrackData(trackData)
}
