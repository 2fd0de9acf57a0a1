package com.dalveren.react.modules.imageview.bridge

import com.dalveren.core.imageloader.ImageSource
import com.dalveren.core.imageloader.ImageRequestBuilder
import com.dalveren.core.imageloader.mms.MMSInfo
import com.dalveren.react.modules.imageview.bridge.request.MmsDataRequest

/**
 * Builds the image module's sources from its requests and puts a source on a loader request.
 */
internal object SourceRequests {

    /** A request without a business id or image id gives no source. */
    fun fromMms(request: MmsDataRequest?): Source? {
        if (request == null || request.biz == 0 || request.imageId.isEmpty()) {
            return null
        }
        return Source(null, null, Source.MMSInfo(request.biz, request.imageId, request.suffix))
    }

    /** A null or empty url gives no source. */
    fun fromUrl(url: String?, headers: Map<String, String>?): Source? {
        if (url.isNullOrEmpty()) {
            return null
        }
        return Source(url, headers, null)
    }

    /**
     * MMS info is loaded through the media server; otherwise the url is the model, wrapped with
     * its headers when there are any.
     */
    fun <T> apply(builder: ImageRequestBuilder<T>, source: Source?): ImageRequestBuilder<T> {
        if (source == null) {
            return builder
        }
        val mmsInfo = source.mmsInfo
        if (mmsInfo != null) {
            builder.metadata = MMSInfo(mmsInfo.biz, mmsInfo.imageId, mmsInfo.suffix)
        } else {
            val url = source.url!!
            val headers = source.mapHeaders
            builder.source = if (headers != null) ImageSource(url, headers) else url
        }
        return builder
    }
}
