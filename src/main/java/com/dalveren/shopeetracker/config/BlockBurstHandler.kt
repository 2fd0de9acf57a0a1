package com.dalveren.shopeetracker.config

import com.dalveren.shopeetracker.ShopeeTracker
import org.json.JSONException
import org.json.JSONObject
import kotlin.jvm.Throws

object BlockBurstHandler {
    /**
     * block collect setting
     * key : o + pt + ps + tt
     */
    private var blockConfig: MutableSet<String> = mutableSetOf()

    /**
     * burst mode collect setting
     * key : o + pt + ps + tt
     */
    private var burstConfig: MutableSet<String> = mutableSetOf()

    private fun generateKey(
        operation: String, pageType: String?, pageSection: String?, targetType: String?
    ): String {
        // Null and "" give the same key. For example, ("click", null, "banner", null) becomes
        // "click,,banner,". A comma inside a value can make two different tuples collide.
        return operation + ',' + (pageType ?: "") + ',' + (pageSection ?: "") + ',' + (targetType
            ?: "")
    }

    /**
     * true : block report
     * false : don't block
     */
    fun checkIsBlock(
        operation: String, pageType: String?, pageSection: String?, targetType: String?
    ): Boolean {
        val key = generateKey(operation, pageType, pageSection, targetType)
        return blockConfig.contains(key)
    }

    /**
     * true : burst report
     * false : don't burst
     */
    fun checkIsBurst(
        operation: String, pageType: String?, pageSection: String?, targetType: String?
    ): Boolean {
        val key = generateKey(operation, pageType, pageSection, targetType)
        return burstConfig.contains(key)
    }

    /**
     * input config string
     */
    @Throws(JSONException::class)
    fun setConfigString(jsonString: String) {
        // Parsing happens before the clear, so invalid JSON throws and leaves the previous config
        // intact.
        val rawConfigObject = JSONObject(jsonString)

        // clear local memory, override local config
        blockConfig.clear()
        burstConfig.clear()

        // Once the JSON parses, a missing "data" array leaves both sets empty, so nothing is
        // blocked or burst.
        val array = rawConfigObject.optJSONArray("data") ?: return

        val appId = ShopeeTracker.getInstance().trackingMeta.appId

        // save config into memory
        for (i in 0 until array.length()) {
            // get every burst & block report setting
            val jobj = array.getJSONObject(i)

            // Items without "ai", or for another app, are skipped. A non-numeric "ai" reads as -1.
            if (!jobj.has("ai") || jobj.optInt("ai", -1) != appId) {
                continue
            }

            // ignore invalid items
            val operation = jobj.optString("o")
            if (operation == "") {
                continue
            }

            // get other attribute
            val pageType = jobj.optString("pt")
            // optString returns "" for a missing key, which matches the "" that generateKey uses
            // for null.
            val pageSection = jobj.optString("ps")
            val targetType = jobj.optString("tt")

            // whether burst or not
            val isBurst = jobj.optBoolean("burst")

            // whether block or not
            val isBlock = jobj.optBoolean("block")

            // generate key
            val key = generateKey(operation, pageType, pageSection, targetType)

            // save burst config
            if (isBurst) {
                // One item may set both flags. A repeated key collapses in the set.
                burstConfig.add(key)
            }

            // save block config
            if (isBlock) {
                blockConfig.add(key)
            }
        }
    }
}
