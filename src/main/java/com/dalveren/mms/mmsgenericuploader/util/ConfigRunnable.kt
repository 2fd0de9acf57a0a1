/*
 * Runs one of two tasks by kind. Kind 0 parses data as CloudConfig JSON and pushes its upload
 * config and a non-empty congestion QUIC domain list into UploadSettings, logging any exception
 * instead of throwing it. Every other kind shows data, or a fallback string when data is empty, as
 * a warning toast on the main looper.
 */
package com.dalveren.mms.mmsgenericuploader.util

import android.os.Looper
import android.text.TextUtils
import app.text.SpanTextFormatter
import com.beeasy.toppay.R
import com.ixtefen.android.appkit.thread.ThreadManager2
import com.google.android.play.core.splitinstall.o0
import com.google.gson.Gson
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger
import com.dalveren.mms.mmsgenericuploader.model.cloudconfig.CloudConfig
import com.dalveren.react.sdkv2.SdkHelper
import com.dalveren.ui.component.toast.ToastHelper

class ConfigRunnable(@JvmField val data: String?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                try {
                    val config = Gson().fromJson(data, CloudConfig::class.java)
                    // A null or empty data string makes Gson return null, so config?.data skips
                    // both updates.
                    if (config?.data != null) {
                        if (config.data.uploadConfig != null) {
                            UploadSettings.updateCloudConfig(config.data.uploadConfig)
                        }
                        // An empty domain array is ignored, so it never replaces a list that is
                        // already set.
                        if (config.data.applyCongestionQuicDomains != null
                            && config.data.applyCongestionQuicDomains.size != 0) {
                            UploadSettings.updateApplyCongestionQuicDomains(config.data.applyCongestionQuicDomains)
                        }
                    }
                } catch (e: Exception) {
                    val logger = UploadLogger.getInstance()
                    UploadLogger.log(
                        "debug", "MMSGU_EndpointInteract", "EndpointInteractUtil", "updateUploadConfig",
                        "parse exception = $e", SpanTextFormatter.threadName(logger)
                    )
                }
            }
            else -> {
                // When this is not running on the main looper, it posts a copy with kind 1 to
                // ThreadManager2 instead of showing the toast. The copy runs this same check
                // again.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    ThreadManager2.getInstance().post(ConfigRunnable(data, 1))
                } else {
                    val displayMsg = if (TextUtils.isEmpty(data)) o0.t(R.string.spp_system_error) else data
                    ToastHelper.showWarning(SdkHelper.application!!, displayMsg)
                }
            }
        }
    }
}
