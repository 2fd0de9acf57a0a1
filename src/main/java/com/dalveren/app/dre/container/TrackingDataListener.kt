/*
 * Receives card tracking events. The payload is parsed with Gson's JsonParser, and when it holds a
 * ubtData object, that object's data.viewed_objects array and its page_type, page_section and
 * target_type strings are read. Parse and structure errors are caught and logged under the
 * DREChatCardManager tag, and the call returns null.
 */
package com.dalveren.app.dre.container

import com.google.gson.JsonParser
import com.dalveren.app.apm.utils.JsonHelper
import com.dalveren.leego.dre.base.log.DRELogger
import com.dalveren.leego.dre.base.log.Logs

class TrackingDataListener : DREContainer.EventCallback {

    override fun call(vararg args: Any?): Any? {
        try {
            if (args.size < 2) return null

            val code = args[0] as? Double

            val eventString = args[1] as? String
            val jsonElement = JsonParser.parseString(eventString)
            // A payload that parses to a JSON array or a literal instead of an object throws here
            // and is caught below.
            val jsonObject = jsonElement.asJsonObject
            if (DRELogger.isLogEnable) {
                Logs.d("DREChatCardManager", "ChatCardImpressionData, data=${eventString}")
            }
            if (jsonObject.has("ubtData")) {
                val ubtDataObject = jsonObject.getAsJsonObject("ubtData")
                // If data is present but is not an object, this throws; if it is missing, the
                // result is null and the next line throws. Both cases are caught.
                val dataObject = ubtDataObject.getAsJsonObject("data")
                val viewedObjects = dataObject.getAsJsonArray("viewed_objects")
                val pageType = JsonHelper.getStringOrEmpty(ubtDataObject, "page_type")
                val pageSection = JsonHelper.getStringOrEmpty(ubtDataObject, "page_section")
                val objectType = JsonHelper.getStringOrEmpty(ubtDataObject, "target_type")
            }
        } catch (e: Throwable) {
            Logs.e("DREChatCardManager", "impression pass error:", e)
        }
        return null
    }
}
