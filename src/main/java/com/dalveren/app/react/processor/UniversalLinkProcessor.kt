/*
 * Stores universal link data sent from the React Native side. A non-empty data.url is saved in an
 * MMKV store under deep_link_url, and a numeric data.exitPopcount is kept in the static popCount.
 * The store is created on first use of the companion, initialising MMKV first when its root dir is
 * unset. Parse errors are logged, not thrown, and a missing data object or missing fields leave
 * earlier values untouched.
 */
package com.dalveren.app.react.processor

import android.annotation.SuppressLint
import text.LogHelper
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.dalveren.app.web.processor.WebProcessor
import com.dalveren.react.sdkv2.SdkHelper
import com.ixbevo.cybereye.record.LabelMap
import com.ixbevo.cybereye.record.Metric
import com.tencent.mmkv.MMKV

@SuppressLint("LongLogTag")
class UniversalLinkProcessor : WebProcessor() {

    companion object {
        /**
         * Built once with the companion; MMKV.initialize runs only when no root dir exists yet, so
         * an earlier app-wide init is reused.
         */
        val store: MMKV = run {
            val context = SdkHelper.application
            if (MMKV.getRootDir() == null) {
                MMKV.initialize(context)
            }
            MMKV.mmkvWithID("spp_universal_link_message_processor")
        }

        /**
         * Null until a message carries a numeric exitPopcount; later messages overwrite it, and
         * nothing in this class clears it.
         */
        var popCount:Int? = null
    }

    override fun process(json: JsonElement?) {
        LogHelper.logInfo(
            "HandleUniversalLinkProcessor",
            "json: $json"
        )

        if (json == null) {
            return
        }

        try {
            // asJsonObject on a json that is not an object throws, and the catch below logs it.
            val data = json.asJsonObject["data"]
            if (data != null && data is JsonObject) {
                val dataObject = data.asJsonObject
                val urlElement = dataObject["url"]
                if (urlElement != null && urlElement is JsonPrimitive) {
                    val shareee = urlElement.asString
                    // Empty strings are not saved, so a URL stored earlier is kept.
                    if (shareee.isNotEmpty()) {
                        LogHelper.logInfo(
                            "HandleUniversalLinkProcessor",
                            "Saving URL: $shareee"
                        )
                        store.putString("deep_link_url", shareee)

                        val labelMap = LabelMap()
                        labelMap["flow"] = "vneid_share_to_spp_flow"
                        Metric(
                            "n_base_flow_start_total",
                            labelMap
                        )
                    }
                }

                val exitPopcount = dataObject["exitPopcount"]
                // Example: exitPopcount 3 sets popCount to 3, and 2.7 gives 2 through asInt; a
                // string "3" fails isNumber and is ignored.
                if(exitPopcount != null && exitPopcount is JsonPrimitive && exitPopcount.isNumber){
                    val popCountValue = exitPopcount.asInt
                    LogHelper.logInfo("HandleUniversalLinkProcessor", "popCount:$popCountValue")
                    popCount = popCountValue
                }
            }
        } catch (e: Exception) {
            LogHelper.logError(
                "HandleUniversalLinkProcessor",
                "onProcess: Error parsing json: " + e.message
            )
        }
    }
}
