/*
 * Uploads a list of file pieces, launching one coroutine per piece on the given scope. Each
 * coroutine reads its piece from the source file; when AppContext is initialized, it also writes a
 * copy into the external cache under the file key. It then calls UploadPartLauncher, trying up to
 * five times. Failures are logged rather than thrown, so one piece does not stop the others.
 */
package com.dalveren.luban.upload

import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.file.FileOperations
import com.dalveren.luban.upload.data.UploadTaskInfo
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class UploadTasksCoroutine(
    private val scope: CoroutineScope,
    private val uploadTasks: MutableList<UploadTaskInfo>,
    private val uploadRunner: UploadManager
) {

    fun execute() {
        uploadTasks.forEach {
            // launch returns at once, so execute does not wait for any piece to finish.
            scope.launch() {
                val uploadTask = UploadTask(it, uploadRunner)


                val slice = getSliceData(uploadTask)
                LLog.verbose(TAG, "uploadTaskInfo: ${uploadTask.taskInfo}")
                if (AppContext.isInitialized) {
                    kotlin.runCatching {
                        val tempDir = File(AppContext.context!!.externalCacheDir, uploadTask.taskInfo.fileKey)
                        if (tempDir.exists().not()) {
                            tempDir.mkdirs()
                        }
                        // Piece index 0 becomes 1.part, so the copy lands at
                        // externalCacheDir/fileKey/1.part.
                        val partName = (uploadTask.taskInfo.partIndex + 1).toString() + ".part"
                        val uploadTempFile = File(tempDir, partName)
                        uploadTempFile.createNewFile()
                        LLog.verbose(TAG, "partFilePath: ${uploadTempFile.path}")
                        // When the read failed, slice!! throws; runCatching turns that into a log
                        // line, and the null is handled again below.
                        val slicePart = slice!!.inputStream()
                        FileOperations.writeStreamToFile(slicePart, uploadTempFile)
                    }.onFailure {
                        LLog.print(TAG, "err: $it")
                    }
                }


                if (slice == null) {
                    LLog.print(TAG, "run: getSliceData() failed")
                } else {
                    // retry counts failures, and the fifth failure ends the loop, so invoke runs
                    // at most five times.
                    var retry = 0
                    val uploadPartRequest = UploadPartLauncher(uploadTask, slice)
                    while (true) {
                        try {
                            uploadPartRequest.invoke()
                            break
                        } catch (t: Throwable) {
                            LLog.warn(TAG, "request error: $t")
                            if (++retry >= 5) {
                                LLog.print(TAG, " request failed to complete, cause = $t")
                                break
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads up to 512 KB of the file from partStartPos. Returns null when the file is missing, the
     * position is at or past the end, or an IOException occurs. For example, with 100000 bytes
     * left, it returns a 100000-byte array.
     */
    private fun getSliceData(uploadTask: UploadTask): ByteArray? {
        val part = File(uploadTask.taskInfo.filePath)
        val fileStart = uploadTask.taskInfo.partStartPos
        val exist = part.exists()
        if (!exist) {
            LLog.warn(TAG, "getSliceData, file not exist")
            return null
        }
        // each slice is read in chunks of 512 KB
        val bufferSize = 512 * 1024
        val temp = ByteArray(bufferSize)
        var raf: RandomAccessFile? = null
        var slice: ByteArray? = null
        return try {
            raf = RandomAccessFile(part, "r")
            raf.seek(fileStart)
            val len = raf.read(temp)
            if (len == -1) {
                null
            } else {
                if (len == bufferSize) {
                    // A full read returns the buffer itself and skips the copy.
                    temp
                } else {
                    slice = ByteArray(len)
                    System.arraycopy(temp, 0, slice, 0, len)
                    slice
                }
            }
        } catch (e: IOException) {
            LLog.info(TAG, "getSliceData, err: ${e.message}")
            null
        } finally {
            // The file is closed on every path, including the null returns inside try.
            raf?.close()
        }
    }

    companion object {
        private const val TAG = "UPLOAD_UploadTask"
    }
}
