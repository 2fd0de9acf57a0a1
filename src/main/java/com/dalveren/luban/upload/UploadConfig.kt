package com.dalveren.luban.upload

/**
 * @property uploadOnlyWifi 是否只在 wifi 的情况下上传
 * @property uploadRetryInterval 上传失败后间隔多少时间重试。单位是毫秒。
 * @property uploadFileMaxSize 最大上传文件大小
 * @property maxLocalStorageDuration 本地文件最大保存时长。单位是毫秒
 * @property lastRetryUploadKey 最后一次重试上传的 key。
 */
data class UploadConfig(
    val uploadOnlyWifi: Boolean = true,
    val uploadRetryInterval: Long = 5 * 60 * 1000,
    val uploadFileMaxSize: Long = 100,
    val maxLocalStorageDuration: Long = 7 * 24 * 60 * 60 * 1000,
    var lastRetryUploadKey: String = ""
)
