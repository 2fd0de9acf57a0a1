package com.dalveren.leego.dre.base.log

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.io.File
import java.io.FileWriter
import java.io.IOException

/**
 * Hands each line to a handler thread that appends it to the newest log file of the folder,
 * starting a new "dre.<time>.log" file when the current one passes maxFileSize bytes.
 */
class DiskLogStrategy(private val handler: Handler) : LogStrategy {

    override fun log(priority: Int, tag: String?, message: String) {
        handler.sendMessage(handler.obtainMessage(priority, message))
    }

    class WriteHandler(looper: Looper, private val folder: String, private val maxFileSize: Int) : Handler(looper) {

        override fun handleMessage(msg: Message) {
            val content = msg.obj as? String ?: return
            var writer: FileWriter? = null
            try {
                val logFile = getLogFile(folder)
                writer = FileWriter(logFile, true)
                writer.append(content)
                writer.flush()
            } catch (e: IOException) {
                // The line is lost; logging must not break the caller.
            } finally {
                try {
                    writer?.close()
                } catch (ignored: IOException) {
                }
            }
        }

        private fun getLogFile(folderName: String): File {
            val folder = File(folderName)
            if (!folder.exists()) {
                folder.mkdirs()
            }
            val newest = folder.listFiles { f -> f.isFile && f.name.startsWith("dre.") && f.name.endsWith(".log") }
                ?.maxByOrNull { it.lastModified() }
            if (newest != null && newest.length() < maxFileSize) {
                return newest
            }
            return File(folder, "dre.${System.currentTimeMillis()}.log")
        }
    }
}
