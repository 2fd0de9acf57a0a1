package com.dalveren.leego.adapter.tracker

import org.json.JSONObject

/**
 * The bundle an engine runs, as JS error reports name it. getCommonInfo gives these fields as the
 * JSON object the reports read their version fields from; a field not set is left out.
 */
class JSErrorTrackerController {
    var dre_engine_version: String? = null
    var dre_bundle_version: String? = null
    var dre_bundle_name: String? = null
    var package_name: String? = null
    var dre_build_id: String? = null
    var page_id: String? = null

    fun getCommonInfo(): String {
        val json = JSONObject()
        json.putOpt("dre_engine_version", dre_engine_version)
        json.putOpt("dre_bundle_version", dre_bundle_version)
        json.putOpt("dre_bundle_name", dre_bundle_name)
        json.putOpt("package_name", package_name)
        json.putOpt("dre_build_id", dre_build_id)
        json.putOpt("page_id", page_id)
        return json.toString()
    }
}
