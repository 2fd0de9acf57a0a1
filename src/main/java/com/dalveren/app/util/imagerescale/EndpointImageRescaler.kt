/*
 * Rewrites an image URL for a requested width and height. Non-React-Native URLs on the first
 * allowed-domain list are re-requested through ImgScheduler, using their last path segment as the
 * key. React Native URLs and URLs on the MMS domain list get a "@resize_bsWxH" suffix. Every other
 * URL is returned unchanged.
 */
package com.dalveren.app.util.imagerescale

import com.dalveren.sz.endpoint.endpointservice.schedule.ImgScheduler

class EndpointImageRescaler : ImageRescaler() {
    override fun rescaleUrl(width: Int, height: Int, fromRn: Boolean, url: String): String {
        if (!fromRn && ImageRescaleDomains.allowedDomains.value.matchesDomain(url)) {
            val replaceUrlKey = url.lastIndexOf("/").let {
                if (it >= 0) {
                    url.substring(it + 1)
                }
                else {
                    ""
                }
            }
            // A URL with no slash, or one ending in "/", gives an empty key and is returned as is.
            if (replaceUrlKey.isNullOrEmpty()) {
                return url
            }

            val reqUrl = ImgScheduler.schedule(
                replaceUrlKey,
                4227,
                if (width > 0 && height > 0) "@resize_bs${width}x${height}" else null
            )
            // An empty scheduled URL falls back to the input URL.
            return reqUrl.url.takeIf { it.isNotEmpty()} ?: url

        } else if (fromRn || ImageRescaleDomains.allowedMmsDomains.value.matchesDomain(url)) {
            if (width > 0 && height > 0 && !url.contains("@resize", false)) {
                return url + "@resize_bs${width}x${height}"
            } else {
                return url
            }
        } else {
            return url
        }
    }
}
