/*
 * Mutable holder for text content and a list of image URLs, both empty by default.
 */
package com.dalveren.app.domain.data.action

data class ProbeActionResponse(
    var content: String = "",

    var imgUrlList: List<String> = ArrayList()
)
