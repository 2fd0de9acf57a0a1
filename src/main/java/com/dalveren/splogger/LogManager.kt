/*
 * Maintains the logger's log folder inside file storage: it ages out and size-limits old files,
 * moves a legacy folder in, and hands log files to an upload callback. Most operations first
 * unpack logs.zip through LogZipper so files can be filtered one by one, and cleanUpLogs packs
 * them back at the end. File state is carried in names: "uploading" marks files handed to the
 * callback, "reupload" exempts a file from cleanup and zipping, and failed uploads get "error-" in
 * place of "uploading". A lazily created DataStore2 keeps the last upload time and, per process,
 * the last edited file. uploadLogs blocks on a latch and must be called off the main thread.
 */
package com.dalveren.splogger

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.dalveren.core.context.BaseContext
import com.dalveren.core.datastore.DataStore2
import com.dalveren.core.datastore.DataStoreProvider
import com.dalveren.core.datastore.StoreValue
import com.dalveren.core.datastore.config.InstanceConfig
import com.dalveren.core.filestorage.data.Result2
import com.dalveren.core.filestorage.data.StorageScope
import com.dalveren.mars.xlog.XLogWriter
import com.dalveren.splogger.data.LogConfig
import com.dalveren.splogger.extension.calculateSize
import java.io.File
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

/**
 * config supplies the folder name, file storage, limits, process name and xlog switch that the
 * methods below read.
 */
internal class LogManager(
    baseContext: BaseContext,
    val config: LogConfig,
) {
    /**
     * Every queryCallback call is posted here, so callbacks run on the main thread whichever
     * thread calls uploadLogs.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Created on the first getStore call; StoreFactory throws if DataStoreProvider has no factory
     * yet, and that exception reaches the caller of getStore.
     */
    private val storeLazy = lazy(StoreFactory(baseContext))

    /**
     * Steps run in order: unpack logs.zip, delete files past maxFileAgeMillis in the log folder
     * and in the sp_xlogs or sp_logs folder, trim the log folder to maxCacheSize, then zip what
     * remains. Unpacking first lets zipped files be aged and measured one by one, and unzipFile
     * restores each entry's modification time so ages survive the round trip.
     */
    fun cleanUpLogs() {

        val logDirFile = getLogDir()
        val absolutePath: String = logDirFile.absolutePath

        LogZipper.extractLogsZip(absolutePath, true)
        val currentTime: Long = System.currentTimeMillis()
        // A file is deleted once lastModified plus maxFileAgeMillis is before now; names
        // containing "reupload" are kept whatever their age.
        logDirFile.listFiles()?.filter { file ->
            (file.lastModified() + config.maxFileAgeMillis) < currentTime
        }?.filterNot { it.isReuploadFile() }?.forEach(File::delete)

        // The second folder depends on xlogEnabled and is obtained through createDirectory, then
        // aged by the same rule.
        val temp = if (config.xlogEnabled) "sp_xlogs" else "sp_logs"

        ((config.fileStorage.createDirectory(temp, LOG_DIR_TYPE) as Result2.Success).value as File).listFiles()
            ?.filter { file ->
                (file.lastModified() + config.maxFileAgeMillis) < currentTime
            }?.filterNot { it.isReuploadFile() }?.forEach(File::delete)

        // over the cache limit: delete the oldest logs that are not waiting for re-upload
        val totalLogsSize = logDirFile.calculateSize()
        val maxCacheSize = config.maxCacheSize
        if (totalLogsSize > maxCacheSize) {
            var clearedSize: Long = 0
            // Oldest files go first until more than the excess is freed: with 120 used and a limit
            // of 100, needClearSize is 20; deleting files of 15 and then 10 brings clearedSize to
            // 25 and the loop stops.
            val needClearSize = totalLogsSize - maxCacheSize
            val sortedFiles = logDirFile.listFiles()
                ?.filterNot { it.isReuploadFile() }
                ?.sortedWith(ModifiedTimeAscComparator())
                ?: emptyList()
            for (file in sortedFiles) {
                clearedSize += file.calculateSize()
                file.delete()
                if (clearedSize > needClearSize) {
                    break
                }
            }
        }

        // Everything left except zip, uploading and reupload files is packed into logs.zip and the
        // packed files are removed; LogZipper does nothing here unless its enabled flag is set.
        LogZipper.zipLogFiles(
            path = absolutePath,
            zipFileName = logDirFile.absolutePath + File.separatorChar + "logs.zip"
        )
    }
    /**
     * Moves logs left in the folder of the same name right under the app's files dir into the
     * log folder of the file storage (which sits under the storage's root), then removes the
     * legacy folder once it is empty. A file whose name is taken in the log folder stays where it
     * is.
     */
    fun migrateLogs(context: Context) {
        val legacyDir = File(context.filesDir, config.logDirName)
        val logDir = getLogDir()
        // Returning when both paths match keeps the live log folder from being treated as the
        // legacy one and deleted when empty.
        if (!legacyDir.isDirectory || legacyDir.absolutePath == logDir.absolutePath) {
            return
        }
        legacyDir.listFiles()?.forEach { file ->
            val target = File(logDir, file.name)
            if (!target.exists()) {
                file.renameTo(target)
            }
        }
        legacyDir.delete()
    }

    /**
     * Flushes buffered xlog output synchronously when the logger shuts down, so lines written
     * before the shutdown reach their files. Failures are ignored.
     */
    fun close() {
        if (config.xlogEnabled) {
            try {
                XLogWriter.getAllInstances().forEach { it.appenderFlush(0L, true) }
            } catch (ignored: Throwable) {
            }
        }
    }

    /**
     * Each call goes through createDirectory; a result that is not Result2.Success fails the cast
     * with an exception, which getLogFilePaths turns into an empty list and uploadLogs reports
     * through onFailure.
     */
    fun getLogDir(): File { return (config.fileStorage.createDirectory(config.logDirName, LOG_DIR_TYPE) as Result2.Success).value as File }

    @JvmSynthetic
    fun resolveLogPath(relativePath: String): String {
        return "${config.logDirName}${File.separatorChar}$relativePath"
    }

    /**
     * Lists the files a caller may read now, oldest first, after unpacking logs.zip so zipped logs
     * appear; uploading and reupload files are left out, and any exception yields an empty list.
     */
    fun getLogFilePaths(): List<String> {
        return try {
            val logDir = getLogDir()
            LogZipper.extractLogsZip(logDir.absolutePath, true)
            logDir.listFiles()
                ?.filterNot { it.isUploadingFile() || it.isReuploadFile() }
                ?.filter { it.extension != "zip" }
                ?.sortedWith(ModifiedTimeSortComparator())
                ?.map { it.absolutePath }
                ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }
    /**
     * Flushes xlog, claims log files by renaming them to "-uploading", hands them to
     * queryCallback.onResult and waits for a per-file verdict. A true verdict deletes the file;
     * false swaps "uploading" for "error-<ms>", which drops the uploading marker so a later call
     * collects the file again. On any exception, the last edited file is moved back to its name if
     * only its uploading copy exists, and onFailure is reported.
     */
    fun uploadLogs(bypassCacheAge: Boolean, queryCallback: SpLogger.QueryCallback) {
        val now: Long = System.currentTimeMillis()
        // -1 means no upload time is stored yet; the current time is then recorded, so with
        // bypassCacheAge a first call finds now - lastUploadTime = 0 and reports onEmpty whenever
        // cacheAgeMillis is not negative.
        var lastUploadTime: Long = getStore().getLong(LAST_UPLOAD_TIME_PREF_KEY, -1)

        if (lastUploadTime == -1L) {
            getStore().putValue(LAST_UPLOAD_TIME_PREF_KEY, StoreValue(now))
            lastUploadTime = now
        }

        // Flushing first pushes buffered xlog lines into their files before the folder is listed.
        if (config.xlogEnabled) {
            try {
                XLogWriter.getInstance()?.let { writer ->
                    writer.appenderFlush(0L, false)
                    XLogWriter.getAllInstances().forEach { instance ->
                        instance.appenderFlush(0L, false)
                    }
                }
            } catch (ignored: Throwable) {
            }
        }

        // onEmpty is reported only when bypassCacheAge is set and the last upload lies within
        // cacheAgeMillis, e.g. 5 minutes ago with a 10-minute age; otherwise files are collected.
        if (bypassCacheAge && now - lastUploadTime <= config.cacheAgeMillis) {
            mainHandler.post { queryCallback.onEmpty() }
        } else {
            try {
                val dir = getLogDir()
                LogZipper.extractLogsZip(dir.absolutePath, true)
                val logDir = getLogDir()
                val files = logDir.listFiles()

                // If an uploading file that is not a reupload file is already present, nothing new
                // is claimed: only the existing uploading files are passed on and the rest wait.
                // Otherwise every other file, reupload ones included, is renamed, e.g. "a.log" to
                // "a-uploading.log", replacing any file already at that name.
                val hasUploadingFile = files?.any { it.isUploadingFile() && !it.isReuploadFile() } ?: false
                val toUploads: List<File> = files?.mapNotNull { origin ->
                    if (!origin.isUploadingFile() || origin.isReuploadFile()) {
                        if (!hasUploadingFile) {
                            File(logDir, "${origin.nameWithoutExtension}-uploading.log").also {
                                if (it.exists()) {
                                    it.delete()
                                }
                                origin.renameTo(it)
                            }
                        } else {
                            null
                        }
                    } else {
                        origin
                    }
                } ?: emptyList()

                val latch = CountDownLatch(1)
                // The map from onResult replaces this empty default; files it leaves out keep
                // their uploading name and become the pending set on the next call.
                val resultHolder = Ref.ObjectRef<Map<File, Boolean>>()
                resultHolder.element = emptyMap()
                val callback = DeleteResultCallback(resultHolder, latch)

                mainHandler.post {
                    queryCallback.onResult(callback, toUploads)
                }

                // Blocks until the callback runs. The callback is posted to the main thread, so
                // this must run off it, and onResult must call the callback or this never
                // returns.
                latch.await()

                // Reupload files keep their name when the verdict is false; rename and delete
                // errors are ignored per file so one failure does not stop the rest.
                resultHolder.element.forEach { (fileToUploaded, uploadingFile) ->
                    if (!uploadingFile) {
                        try {
                            if (!fileToUploaded.isReuploadFile()) {
                                fileToUploaded.renameTo(File(logDir, fileToUploaded.name.replace("uploading", "error-${System.currentTimeMillis()}")))
                            }
                        } catch (ignored: Exception) {
                        }
                    } else {
                        try {
                            fileToUploaded.delete()
                        } catch (ignored: Exception) {
                        }
                    }
                }

                // The upload time advances only after the verdicts have been applied without an
                // exception.
                getStore().putValue(LAST_UPLOAD_TIME_PREF_KEY, StoreValue(now))

            } catch (e: Throwable) {
                // The key is prefixed with processName, so each process restores only its own last
                // edited file; a missing value becomes empty and skips the restore.
                val lastEditFilePath = getStore().getString(config.processName + LAST_EDIT_FILE_PREF_KEY, "") ?: ""

                if (lastEditFilePath.isNotBlank()) {
                    val originRelativePath = resolveLogPath(lastEditFilePath)
                    // E.g. "x.log" checks "<logDirName>/x.log" and "<logDirName>/x-uploading.log",
                    // and moves the second back only when the first is absent.
                    val uploadingRelativePath: String = resolveLogPath(lastEditFilePath.replace(".log", "-uploading.log"))

                    val originFileDelete = config.fileStorage.fileExists(originRelativePath, LOG_DIR_TYPE)
                    val uploadingFileDelete = config.fileStorage.fileExists(uploadingRelativePath, LOG_DIR_TYPE)

                    if (!originFileDelete && uploadingFileDelete) {
                        config.fileStorage.moveFile(uploadingRelativePath, LOG_DIR_TYPE, originRelativePath, LOG_DIR_TYPE)
                    }
                }

                mainHandler.post { queryCallback.onFailure(e) }
            }
        }
    }

    fun getStore(): DataStore2 {
        return storeLazy.value;
    }

    private class StoreFactory(private val context: BaseContext) : () -> DataStore2 {

        override fun invoke(): DataStore2 {
            // Throws until DataStoreProvider.dataStoreFactory has been set.
            val dataStoreFactory = DataStoreProvider.dataStoreFactory ?: throw Exception("need to initialize first")
            return dataStoreFactory.create(
                context,
                InstanceConfig("sp_logger_store", 1, null, null)
            )!!
        }
    }

    /**
     * Ascending modification time, so cleanUpLogs deletes the oldest files first.
     */
    private class ModifiedTimeAscComparator : Comparator<File> {
        override fun compare(o1: File, o2: File): Int {
            return compareValues(o1.lastModified(), o2.lastModified())
        }
    }

    /**
     * Also ascending modification time, giving getLogFilePaths its oldest-first order.
     */
    private class ModifiedTimeSortComparator : Comparator<File> {
        override fun compare(o1: File, o2: File): Int {
            return compareValues(o1.lastModified(), o2.lastModified())
        }
    }

    companion object {
        private const val LAST_UPLOAD_TIME_PREF_KEY = "LAST_UPLOAD_TIME_PREF_KEY"
        private const val LAST_EDIT_FILE_PREF_KEY = "_LAST_EDIT_FILE_PREF_KEY"
        val LOG_DIR_TYPE: StorageScope = StorageScope.Internal(0)
        /**
         * Matches "uploading" anywhere in the name, so "a-uploading.log" matches while a file
         * renamed with "error-" no longer does.
         */
        private fun File.isUploadingFile(): Boolean {
            return this.name.contains("uploading")
        }
        /**
         * A name containing "reupload" anywhere keeps a file out of age and size cleanup and out
         * of the error rename in uploadLogs.
         */
        private fun File.isReuploadFile(): Boolean {
            return this.name.contains("reupload")
        }
    }
}
