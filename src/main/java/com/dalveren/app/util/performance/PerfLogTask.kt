package com.dalveren.app.util.performance

import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.util.performance.internal.PerfLogStore
import java.io.File

/** The file jobs that PerfLogStore's thread runs. */
enum class LunaTaskId {
    /** Writes one launch log and then drops the oldest logs past [PerfLogTask.MAX_LOG_FILES]. */
    SAVE_AND_CLEAN
}

/**
 * One launch performance log written to PerfLogStore's folder under [fileName]. The store keeps
 * its names newest first (PerfLogManager's comparator), so cleaning removes from the end.
 */
class PerfLogTask(val taskId: LunaTaskId, val fileName: String, val content: String) : Runnable {

    override fun run() {
        when (taskId) {
            LunaTaskId.SAVE_AND_CLEAN -> try {
                val dir = File(PerfLogStore.getLogDir())
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                File(dir, fileName).writeText(content)
                val names = PerfLogStore.fileNames
                if (!names.contains(fileName)) {
                    names.add(fileName)
                }
                names.sortWith(PerfLogManager.helper)
                while (names.size > MAX_LOG_FILES) {
                    File(dir, names.removeLast()).delete()
                }
            } catch (e: Exception) {
                AppLogger.error("PerfLogTask save error : $e")
            }
        }
    }

    companion object {
        /** How many launch logs the folder keeps. */
        const val MAX_LOG_FILES = 10
    }
}
