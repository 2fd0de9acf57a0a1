/*
 * Records app startup performance logs to files, but only when a feature toggle allows it.
 * recordStartupLog reads launch flags from CommonInfo, builds a JSON payload with
 * LaunchPerfJsonBuilder and names the file with buildLogFileName. It then hands both to
 * PerfLogStore's executor as a PerfLogTask. Any Throwable raised while recording is caught and
 * logged, so it does not reach the caller. The shared comparator is also used by PerfLogStore to
 * sort the names of existing log files.
 */
package com.dalveren.app.util.performance

import android.annotation.SuppressLint
import android.os.Build
import com.ixtefen.android.appkit.logging.AppLogger
import com.ixtefen.android.appkit.tools.helper.CountryDateFormats
import com.google.gson.Gson
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.app.util.featuretoggle.FeatureToggle2
import com.dalveren.app.util.performance.internal.LaunchPerfJsonBuilder
import com.dalveren.app.util.performance.internal.PerfLogStore
import com.dalveren.luban.base.gson.toJsonObject
import com.dalveren.luban.common.model.common.CommonInfo

@SuppressLint("StaticFieldLeak")
object PerfLogManager {

    /**
     * Comparator shared with PerfLogStore, which sorts its file-name list with it when it first
     * initialises.
     */
    val helper = ClassNameSuffixComparator()

    /**
     * Joins the launch type, install state, image-cache state, first timing value, device model
     * and current time. For example, a fourth label "0", a first install, no cache and a timing of
     * 1234 give "cold_isFirstInstallLaunch_noImageCache_1234.0_" followed by the model and time.
     * It returns null only for a null perfLog, and lists that are too short throw
     * IndexOutOfBoundsException.
     */
    fun buildLogFileName(
        perfLog: Pair<List<String>, List<Number>>?,
        hasImageCache: Boolean,
        isFirstInstallLaunch: Boolean,
    ): String? {
        if (perfLog == null) {
            return null
        }
        val today = System.currentTimeMillis()
        return StringBuilder()
            .append(if (perfLog.first[3] == "0") "cold" else "warm")
            .append("_")
            .append(if (isFirstInstallLaunch) "isFirstInstallLaunch" else "notFirstInstallLaunch")
            .append("_")
            .append(if (hasImageCache) "hasImageCache" else "noImageCache")
            .append("_")
            .append(perfLog.second[0].toDouble())
            .append("_")
            .append(Build.MODEL)
            .append("_")
            .append(CountryDateFormats.formatTimestamp((today / 1000).toInt()))
            .append(" .")
            .append(today / 1000)
            .append(".txt")
            .toString()
    }

    fun recordStartupLog(
        perfLog: Pair<List<String>, List<Number>>?,
        hasImageCache: Boolean,
    ) {
        try {
            if (!FeatureToggle2.getToggleValue("android_record_startup_log", false)) {
                return
            }

            val commonInfo = CommonInfo()
            val isFirstInstallLaunch = commonInfo.isFirstLaunch or commonInfo.isFreshInstallation
            if (isFirstInstallLaunch) {
                LaunchHelper.showMessageToast("This test is first launch or fresh installation")
            }

            val content = LaunchPerfJsonBuilder.buildPayload(
                perfLog,
                Gson().toJsonObject(commonInfo)
            )

            val fileName = buildLogFileName(perfLog, hasImageCache, isFirstInstallLaunch)
            if (fileName != null) {
                // The write runs off the caller's thread on the store's single-thread executor, so
                // tasks run one at a time in the order they are submitted.
                PerfLogStore.executor.submit(
                    PerfLogTask(
                        LunaTaskId.SAVE_AND_CLEAN,
                        fileName,
                        content
                    )
                )
            }

            if (!isFirstInstallLaunch && !hasImageCache) {
                LaunchHelper.showMessageToast("No image cache ")
            }

            val sessionId = commonInfo.sessionId
            val deviceId = commonInfo.deviceId

            if ((commonInfo.isFreshInstallation && commonInfo.isFirstLaunch) ||
                commonInfo.isFirstLaunch ||
                perfLog == null || perfLog.first[3] != "0"
            ) {
                return
            }

            perfLog.second[0].toDouble()
        } catch (err: Throwable) {
            AppLogger.error("PerfLogManager record error : $err")
        }
    }
}
