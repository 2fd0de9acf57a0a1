/*
 * Bridge image source: URL, optional request headers, and optional MMS image identity.
 */
package com.dalveren.react.modules.imageview.bridge

data class Source(val url: String?, val mapHeaders: Map<String, String>?, val mmsInfo: MMSInfo?) {
    data class MMSInfo(val biz: Int, val imageId: String, val suffix: String?)
}
