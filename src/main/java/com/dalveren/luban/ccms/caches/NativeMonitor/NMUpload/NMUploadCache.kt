/*
 * Persists the four CcmsApmConfig.NMUpload fields through CacheHelper, one key per field. Each key
 * is the prefix plus a fixed constant. save and load must use the same prefix to round-trip a
 * config.
 */
package com.dalveren.luban.ccms.caches.NativeMonitor.NMUpload

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object NMUploadCache {
    val uploadOnlyWifi = "NMUpload_uploadOnlyWifi"
    val uploadRetryInterval = "NMUpload_uploadRetryInterval"
    val maxLocalSaveInterval = "NMUpload_maxLocalSaveInterval"
    val uploadFileMaxSize = "NMUpload_uploadFileMaxSize"

    fun load(prefix: String = ""): CcmsApmConfig.NMUpload {
        val nMUpload = CcmsApmConfig.NMUpload()
        // An absent key keeps the new instance's default; false or 0L are used only when the
        // decoder returns null.
        nMUpload.uploadOnlyWifi = CacheHelper.decodeBoolean(prefix + uploadOnlyWifi, nMUpload.uploadOnlyWifi) ?: false
        nMUpload.uploadRetryInterval = CacheHelper.decodeLong(prefix + uploadRetryInterval, nMUpload.uploadRetryInterval) ?: 0L
        nMUpload.maxLocalSaveInterval = CacheHelper.decodeLong(prefix + maxLocalSaveInterval, nMUpload.maxLocalSaveInterval) ?: 0L
        nMUpload.uploadFileMaxSize = CacheHelper.decodeLong(prefix + uploadFileMaxSize, nMUpload.uploadFileMaxSize) ?: 0L
        return nMUpload
    }

    /**
     * Each value goes through the encode overload matching its type, mirroring the decode calls in
     * load.
     */
    fun save(nMUpload: CcmsApmConfig.NMUpload, prefix: String = "") {
        CacheHelper.encode(prefix + uploadOnlyWifi, nMUpload.uploadOnlyWifi)
        CacheHelper.encode(prefix + uploadRetryInterval, nMUpload.uploadRetryInterval)
        CacheHelper.encode(prefix + maxLocalSaveInterval, nMUpload.maxLocalSaveInterval)
        CacheHelper.encode(prefix + uploadFileMaxSize, nMUpload.uploadFileMaxSize)
    }
}
