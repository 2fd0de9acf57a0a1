/*
 * Turns stack traces reported by looper monitors into report folders on disk. The listener maps
 * each callback to a data tag and a collector lambda. collect drops empty traces and moves the
 * work off the main thread. collectData then creates a cacheDir/tag/timestamp folder under the
 * module's file lock and runs the lambda in it. Each lambda writes the trace and a fast profile,
 * while AnrCollector calls collectMessages and writeFastProfile itself.
 */
package com.dalveren.luban.module.looper.business

import android.os.Looper
import com.dalveren.luban.api.looper.LooperModuleApi
import com.dalveren.luban.base.filecache.extension.createFreshFile
import com.dalveren.luban.base.filecache.extension.writeAppending
import com.dalveren.luban.base.gson.toJsonSafely
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.faststack.FastStackData
import com.dalveren.luban.faststack.FastStackDumper
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.module.looper.business.listener.LooperMonitorListener
import com.dalveren.luban.module.looper.business.monitor.MessageMonitor
import com.dalveren.luban.module.looper.business.utils.PendingMessageCollector
import com.dalveren.luban.module.manager.TaskManagerFacade
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.LubanScope
import java.io.File
import kotlinx.coroutines.launch

object DataCollector {

    internal const val TAG = "LOOPER_DataCollector"
    private const val FILE_TRACE = "stack-trace.txt"
    private const val FILE_PROFILE = "fast-profile.json"

    /**
     * module() reads the module API through this lazy holder, which is built on LooperApiProvider
     * and can yield null.
     */
    private val apiLazy = synchronizedLazy(LooperApiProvider)

    /**
     * The callbacks differ only in their data tag, which becomes the first folder level. For
     * example, an onStack trace lands under cacheDir/fat/<millis>/.
     */
    val listener = object : LooperMonitorListener {

        override fun onStackTrace(stackTrace: String) {
            collect(
                dataTag = "touch",
                stackTrace = stackTrace,
                collector = TOUCH_LAG,
            )
        }

        override fun onStack(stackTrace: String) {
            collect(
                dataTag = "fat",
                stackTrace = stackTrace,
                collector = FAT_MSG,
            )
        }

        override fun onIdleMessage(stackTrace: String) {
            collect(
                dataTag = "idle",
                stackTrace = stackTrace,
                collector = IDLE_LAG,
            )
        }
    }

    /**
     * The three collector lambdas match apart from their log text: each writes stack-trace.txt and
     * then fast-profile.json into the timestamp folder.
     */
    private val TOUCH_LAG = { reportFolder: File, stackTrace: String ->
        LLog.verbose(TAG, "collectOnTouchEventLag")
        writeText(reportFolder, FILE_TRACE, stackTrace)
        writeFastProfile(reportFolder)
        LLog.verbose(TAG, "collectOnTouchEventLagMsg end")
    }

    private val IDLE_LAG = { reportFolder: File, stackTrace: String ->
        LLog.verbose(TAG, "collectOnIdleHandlerLagMsg")
        writeText(reportFolder, FILE_TRACE, stackTrace)
        writeFastProfile(reportFolder)
        LLog.verbose(TAG, "collectOnIdleHandlerLagMsg end")
    }

    private val FAT_MSG = { reportFolder: File, stackTrace: String ->
        LLog.verbose(TAG, "collectOnFatMsg")
        writeText(reportFolder, FILE_TRACE, stackTrace)
        writeFastProfile(reportFolder)
        LLog.verbose(TAG, "collectOnFatMsg end")
    }

    fun collect(
        dataTag: String,
        stackTrace: String?,
        collector: (File, String) -> Unit,
    ) {
        // Null and empty traces stop here, so collectData receives a non-null String.
        if (stackTrace.isNullOrEmpty()) {
            LLog.verbose(TAG, "stackTrace is null or empty, skip!")
            return
        }
        // On the main thread the disk work is launched on the IO dispatcher and collect returns at
        // once. On any other thread it runs synchronously on the caller.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            LubanScope.launch(AppDispatchers.ioDispatcher) {
                collectData(dataTag, stackTrace, collector)
            }
        } else {
            collectData(dataTag, stackTrace, collector)
        }
    }

    // Creates <cacheDir>/<dataTag>/<timestamp>/ and runs the collector on it while holding the file lock.
    private fun collectData(
        dataTag: String,
        stackTrace: String,
        collector: (File, String) -> Unit,
    ) {
        try {
            // Returns without writing when the module or its cache directory is unavailable.
            val module = module() ?: return
            val baseFolder = module.cacheDir() ?: return
            // The lock is taken after the lookups and released in finally, so folder creation and
            // the collector's writes happen while it is held.
            module()?.fileLock()?.lock()
            // The current epoch milliseconds, as text, name the per-event folder under the tag
            // folder.
            val timestamp = System.currentTimeMillis().toString()
            File(baseFolder.toFile(), dataTag).apply { if (!exists()) mkdir() }
                .let { File(it, timestamp).apply { if (!exists()) mkdir() } }
                .let { collector(it, stackTrace) }
        } catch (t: Throwable) {
            // Any failure, including one thrown by the collector, is logged with its message and
            // not rethrown.
            LLog.e(TAG, "collectData on $dataTag, err: ${t.message}")
        } finally {
            module()?.fileLock()?.unlock()
        }
    }

    /**
     * Dumps a [FastStackData] profile into fast-profile.json inside [folder].
     */
    fun writeFastProfile(folder: File) {
        val profileFile = File(folder, FILE_PROFILE)
        // Event time and type stay null and no backup or compressed file is set, so the only
        // output path handed to the dumper is fast-profile.json.
        val otherData = FastStackData.OtherData().also {
            it.eventStartTime = null
            it.eventType = null
            it.buildUuid = ""
        }
        val profileData = FastStackData().also {
            it.otherData = otherData
            it.profileFile = profileFile
            it.backupFile = null
            it.compressedFile = null
        }
        FastStackDumper.dumpToFiles(profileData)
    }

    /**
     * Writes the executed messages up to [deadline] into [reportFolder], reports the result and,
     * when [inPerform] is set, also writes the pending messages of the main looper.
     */
    fun collectMessages(reportFolder: File, inPerform: Boolean, suffix: String, deadline: Long) {
        // Takes the first MessageMonitor of the task registered as LOOPER. If the task or monitor
        // is absent, no message files are written, but the finished event is still reported with
        // count 0, times -1 and the flag true.
        val messageMonitor = (TaskManagerFacade.getTask("LOOPER") as LooperTask?)
            ?.monitors?.filterIsInstance<MessageMonitor>()
            ?.getOrNull(0)
        var eventReported = false
        var msgCnt = 0
        var beginTime = -1L
        var endTime = -1L
        messageMonitor?.let {
            // Only valid entries are kept. The reported span runs from the first entry's startTime
            // to the last entry's endTime.
            val executedMsgRes = it.getAllExecutedMsgBeforeDeadline(deadline)
                .filter { msgRes -> msgRes.isValid() }
            if (executedMsgRes.isEmpty()) {
                LLog.verbose(TAG, "message list is empty")
                return@let
            }
            msgCnt = executedMsgRes.size
            beginTime = executedMsgRes.first().startTime
            endTime = executedMsgRes.last().endTime

            // 写 message-queue.json
            writeText(reportFolder, "message-queue.json$suffix", executedMsgRes.toJsonSafely())

            // Each entry with a stack trace gets its own file named by its id, so id 7 gives
            // message_7.txt. These names take no suffix.
            executedMsgRes.filter { msgRes -> !msgRes.stackTrace.isNullOrEmpty() }.forEach { msgRes ->
                writeText(reportFolder, "message_${msgRes.id}.txt", msgRes.stackTrace)
            }
            eventReported = true
        }

        // The last argument is true when no executed messages were written. A reporting error is
        // only logged and does not stop pending-message collection.
        runCatching {
            EventTracker.reportEvent(
                MessageFinishedEvent(
                    msgCnt,
                    beginTime,
                    endTime,
                    !eventReported
                )
            )
        }.onFailure {
            LLog.e("EventTracker", "collectMessageFinished, msg: ${it.message}")
        }

        // Pending main-looper messages are read only when inPerform is set and executed messages
        // were written. An empty pending list writes no file.
        if (inPerform && eventReported) {
            val pendingMsgList = PendingMessageCollector.collectPendingMessages(
                Looper.getMainLooper()
            )
            if (pendingMsgList.isEmpty()) {
                LLog.verbose(TAG, "pending message list is empty")
                return
            }
            val pendingMsgListJson = pendingMsgList.toJsonSafely()
            writeText(reportFolder, "pending-message.json$suffix", pendingMsgListJson)
        }
    }

    fun writeText(folder: File, name: String, text: String?) {
        val file = File(folder, name)
        // createFreshFile runs before writeAppending, and the writer is flushed inside the block.
        file.createFreshFile()
        file.writeAppending { writer ->
            writer.append(text)
            writer.flush()
        }
    }

    /**
     * Returns null when LooperApiProvider finds no module, which collectData treats as nothing to
     * collect.
     */
    private fun module(): LooperModuleApi? = apiLazy.value

}
