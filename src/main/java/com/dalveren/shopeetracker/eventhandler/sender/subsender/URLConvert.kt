/*
 * Derives an endpoint URL from the base tracking URL by event type, using literal substring
 * replacements. Each replacement changes every occurrence of the substring and leaves the URL as
 * it is when the substring is absent. Types without a case get the URL unchanged.
 */
package com.dalveren.shopeetracker.eventhandler.sender.subsender

internal object URLConvert {
    fun handler(url: String, eventType: Int): String {
        return when (eventType) {
            3 -> url.replace("ubt.", "apm.")
            4 -> url.replace("ubt.", "dp.")
            8 -> url.replace("/event_batch", "/tss/affiliate/event_batch")
            9 -> url.replace("/event_batch", "/tss/install/event_batch")
            // The path is rewritten first and the host second: "ubt.…/v4/event_batch" becomes
            // "ubta.…/v4/sac/event_batch".
            11 -> url.replace("/event_batch", "/sac/event_batch")
                .replace("ubt.", "ubta.")
            12 -> url.replace("/v4/event_batch", "/burst/v4/event_batch")
            13 -> url.replace("ubt.", "dp.")
                .replace("/v4/event_batch", "/v4/profile/event_batch")
            7 -> url.replace("ubt.", "ubta.")
            10 -> url.replace("/event_batch", "/tss/install/event_batch")
                .replace("ubt.", "ubta.")
            else -> url
        }
    }
}
