/*
 * Holds upload settings for the whole process in one singleton. updateCloudConfig copies the
 * fields of a fetched upload config into the shared uploadConfig. updateApplyCongestionQuicDomains
 * replaces the domain list. setQuicCCAlgorithm applies a congestion control type to each listed
 * domain through CronetService, and returns false if the domain list has not been set.
 * combinedAbTest joins the ccAlgorithmMap values and the abTest string into one
 * semicolon-terminated string.
 */
package com.dalveren.mms.mmsgenericuploader.util

import android.text.TextUtils
import app.text.SpanTextFormatter
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.cronet.service.CronetService
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger
import com.dalveren.mms.mmsgenericuploader.model.cloudconfig.CloudConfig
import java.util.Arrays
import java.util.HashMap
import java.util.Objects

object UploadSettings {

    /**
     * This instance is never replaced, only updated in place, so existing references see new
     * values, and it also serves as the lock in updateCloudConfig.
     */
    @JvmField
    val uploadConfig: CloudConfig.UploadConfig = CloudConfig.UploadConfig()

    @JvmField
    val configMap: HashMap<String, String> = HashMap()

    @JvmField
    val ccAlgorithmMap: HashMap<String, String> = HashMap()

    @JvmField
    var applyCongestionQuicDomains: Array<String>? = null

    @JvmField
    var quicEnabled = false
    @JvmField
    var s3OkHttpEnabled = false
    @JvmField
    var initialized = false

    @JvmField
    var lastUpdateStatus = -1

    @JvmField
    val featureFlagKeys: Array<String> = arrayOf("mms_s3_use_okhttp_android", "mms_can_upload_debug_log_android")

    @JvmStatic
    fun updateCloudConfig(config: CloudConfig.UploadConfig?) {
        // A null config leaves every field unchanged and logs nothing.
        synchronized(uploadConfig) {
            if (config != null) {
                uploadConfig.run {
                    signalingRetryCount = config.signalingRetryCount
                    signalingConnectTimeout = config.signalingConnectTimeout
                    signalingRWTimeout = config.signalingRWTimeout
                    uploadRetryCount = config.uploadRetryCount
                    uploadConnectTimeout = config.uploadConnectTimeout
                    uploadRWTimeout = config.uploadRWTimeout
                    uploadTimeoutOfEachMB = config.uploadTimeoutOfEachMB
                    uploadRecordExpiredDuration = config.uploadRecordExpiredDuration
                    tolerableContinuousConnectFailCount = config.tolerableContinuousConnectFailCount
                    tolerableContinuousUploadFailCount = config.tolerableContinuousUploadFailCount
                    abTest = config.abTest
                }
                val logger = UploadLogger.getInstance()
                val message = "uploadConfig:$config"
                val threadName = Thread.currentThread().name
                Objects.requireNonNull(logger)
                UploadLogger.log(
                    "debug", "MMSGU_UploadSettingUtils", "UploadSettingUtils",
                    "updateCloudConfig", message, threadName
                )
            }
        }
    }

    @JvmStatic
    fun updateApplyCongestionQuicDomains(domains: Array<String>?) {
        val logger = UploadLogger.getInstance()
        UploadLogger.log(
            "debug",
            "MMSGU_UploadSettingUtils",
            "UploadSettingUtils",
            "updateApplyCongestionQuicDomains",
            "applyCongestionQuicDomainList:" + Arrays.toString(domains),
            SpanTextFormatter.threadName(logger)
        )
        // This is a plain assignment with no lock. A null or empty array makes setQuicCCAlgorithm
        // return false.
        applyCongestionQuicDomains = domains
    }

    @JvmStatic
    val combinedAbTest: String
        get() {
            // Empty values are skipped. For example, values "bbr" and "" with abTest "x" give
            // "bbr;x;". With nothing set the result is "". HashMap gives no fixed order for the
            // values.
            var returnStr = ""
            for (eachCCType in ccAlgorithmMap.values) {
                if (!TextUtils.isEmpty(eachCCType)) {
                    returnStr = "$returnStr$eachCCType"
                    returnStr = "$returnStr;"
                }
            }
            if (!TextUtils.isEmpty(uploadConfig.abTest)) {
                returnStr = "$returnStr${uploadConfig.abTest}"
                returnStr = "$returnStr;"
            }
            return returnStr
        }

    @JvmStatic
    fun getQuicCCAlgorithm(quicDomain: String?): String? {
        // A null or empty domain returns null without a map lookup.
        return if (TextUtils.isEmpty(quicDomain)) {
            null
        } else ccAlgorithmMap[quicDomain]
    }

    @JvmStatic
    fun setQuicCCAlgorithm(ccType: String?): Boolean {
        // If no CronetService is registered, this returns false before touching any domain.
        ServiceRouter.instance.getService(
            CronetService::class.java
        ) ?: return false
        val domains = applyCongestionQuicDomains
        if (domains == null || domains.size == 0) {
            return false
        }
        // Empty entries are skipped, yet the method still returns true if every entry is empty, as
        // long as the array is non-empty. The service is looked up again for each domain.
        for (quicDomain in domains) {
            if (!TextUtils.isEmpty(quicDomain)) {
                val kCronetService: CronetService = ServiceRouter.instance.getService(
                    CronetService::class.java
                )!!
                kCronetService.applyCongestionControl(quicDomain, ccType)
                val logger = UploadLogger.getInstance()
                UploadLogger.log(
                    "debug",
                    "MMSGU_UploadSettingUtils",
                    "UploadSettingUtils",
                    "setQuicCCAlgorithm",
                    "quicDomain:$quicDomain, ccType = $ccType",
                    SpanTextFormatter.threadName(logger)
                )
            }
        }
        return true
    }
}
