package com.dalveren.impression.dre.interceptor

import org.json.JSONObject

/**
 * A ImpressionInterceptor that ignores duplicate impressions based on impressionId.
 */
class DuplicateImpressionInterceptor : ImpressionInterceptor {
    @JvmField
    val seenIds = LinkedHashSet<String>()
    @JvmField
    val impressionIdKey = "impressionId"

    /**
     * Returning true drops the event; false lets it through.
     */
    override fun intercept(impressionData: JSONObject): Boolean {
        return try {
            // Uses the top-level impressionId, then the one inside adsData, then the whole JSON
            // text, so events without an id count as duplicates only when identical.
            val uniqueId = impressionData.optString(impressionIdKey, "").takeIf { it.isNotEmpty() }
                ?: impressionData.optJSONObject("adsData")?.optString(impressionIdKey, "")?.takeIf { it.isNotEmpty() }
                ?: impressionData.toString()

            if (seenIds.contains(uniqueId)) {
                // Duplicate: stop the event
                true
            } else {
                // New: add ID and allow event
                seenIds.add(uniqueId)
                false
            }
        } catch (e: Exception) {
            // If error occurs, ignore the impression
            true
        }
    }
}
