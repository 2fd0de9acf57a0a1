/*
 * Data sent across the bridge for one image: URL, optional headers and MMSInfo.
 */
package com.dalveren.react.modules.imageviewv2.bridge

data class Source(
    val url: String?,
    val mapHeaders: Map<String, String>?,
    val mmsInfo: MMSInfo?,
) {
    data class MMSInfo(
        val biz: Int,
        val imageId: String,
        val suffix: String?,
    )
}
