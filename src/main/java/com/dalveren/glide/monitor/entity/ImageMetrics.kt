package com.dalveren.glide.monitor.entity

import com.google.gson.annotations.SerializedName

/**
 * 图片 load 链路，需要关注的指标项
 */
data class ImageMetrics(
    /**
     * 图片 load 总耗时
     */
    @SerializedName("imageLoadTotalDuration")
    var imageLoadTotalDuration: Long = -1,

    /**
     * 图片是否需要重新下载
     */
    @SerializedName("isDownload")
    var downloaded: Boolean = false,

    /**
     * 图片下载耗时
     */
    @SerializedName("downloadTime")
    var downloadTime: Long = -1,

    /**
     * 图片下载字节大小
     */
    @SerializedName("imageDataSize")
    var imageDataSize: Long = -1,

    /**
     * 图片类型
     */
    @SerializedName("imageType")
    var imageType: String = "",

    /**
     * 图片解码时间
     */
    @SerializedName("decodeTime")
    var decodeTime: Long = -1
)
