package com.dalveren.luban.module.koom.business.upload

import com.dalveren.luban.base.filecache.extension.walkSorted
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.koom.KoomFileEventDispatcher
import com.dalveren.luban.common.mmkv.MmkvManager
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.net.NetworkUtils2
import com.dalveren.luban.module.koom.business.KoomDumpPrefs
import com.dalveren.luban.module.koom.business.KoomFileManager
import com.dalveren.luban.upload.UploadChecker
import com.dalveren.luban.upload.UploadConfig
import com.dalveren.luban.module.koom.data.KoomInfo
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.LubanScope
import java.io.File
import kotlin.concurrent.withLock
import kotlinx.coroutines.launch

object UploadResumer {

    private val lastRetryUploadKey = "${AppUtils2.getPackageInfo()?.versionName ?: "unknown"}_UPLOAD_last_retry_upload_time"
    val koomStore = KoomFileEventDispatcher()
    private val uploaderLazy = lazy { UploadChecker(koomStore) }

    /** The uploader of the KOOM files, made on first use. */
    val uploader: UploadChecker
        get() = uploaderLazy.value

    /** Sets the upload settings the KOOM uploader works with. */
    fun init(uploadConfig: UploadConfig) {
        uploader.uploadConfig = uploadConfig
    }

    /** Uploads the zipped report at [filePath] of [info] under [fileKey], off the calling thread. */
    fun upload(fileKey: String, filePath: String, info: KoomInfo) {
        LubanScope.launch(AppDispatchers.ioDispatcher) {
            koomUpload(filePath, info, fileKey, File(filePath).name)
        }
    }

    fun resumeUploadTasks() {
        //cleanupHprofs
        KoomFileManager.clearTmpDir()
        // Every file under hprofDir is deleted while holding KoomFileManager.lock, so other code
        // using the same lock cannot see the directory mid-walk.
        KoomFileManager.lock.withLock {
            KoomFileManager.getHprofDir().toFile().walkSorted(false)
                .forEach { it.delete() }
        }

        // An output file is kept only if its name contains one of these task keys.
        val taskKeyList = uploaderLazy.value.getAllTasks()
        val outputDirList = ArrayList<String>()
        // Only names are collected under the lock; the deletions further down run after it is
        // released.
        KoomFileManager.lock.withLock {
            KoomFileManager.getOutputDir().toFile().walkSorted(false)
                .forEach {
                    outputDirList.add(it.name)
                }
        }

        // remove output files that no longer belong to any stored upload task
        outputDirList.filter { taskKeyList.none { task -> it.contains(task) } }
            .forEach { KoomFileManager.deleteFile(it) }
        // resume at most once per minute and only with network access
        val resumable = NetworkUtils2.isNetworkAvailable() &&
            System.currentTimeMillis() - (MmkvManager.getLong(KoomDumpPrefs.legacyLastRetryUploadTimeKey, 0L) ?: 0L) >= 60 * 1000L
        // If no retry time is stored, the default of 0 makes the elapsed-time check pass on the
        // first run.
        if (!resumable) {
            LLog.v("KOOM_KoomUploader", "can't resume upload tasks")
            return
        }
        // The time is saved before the upload attempt, so even if the condition check or upload
        // fails, the next resume still waits a full minute.
        MmkvManager.putValue(KoomDumpPrefs.legacyLastRetryUploadTimeKey, System.currentTimeMillis())
        uploaderLazy.value.apply {
            if (checkUploadConditions("resume")) resumeUploadFiles()
        }
    }
}
