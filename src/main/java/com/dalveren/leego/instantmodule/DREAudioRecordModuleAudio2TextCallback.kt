/*
 * Handles the HTTP reply for one speech-to-text upload, either the whole recording or a single
 * chunk, and routes the outcome back into DREAudioRecordModule. Whole-file uploads always end in
 * callRecordAudioResult, with success carrying the response text. Chunk uploads report success
 * through callAudioRecordJSAndCleanFile. On failure, a chunk either calls audio2Text again with
 * the attempt count raised by one, or gives up through that same cleanup call. The constructor
 * arguments are passed back unchanged so the module can match the runnable, audio id and files.
 */
package com.dalveren.leego.instantmodule

import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.tools.BreadcrumbLogger
import java.io.File
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONException

class DREAudioRecordModuleAudio2TextCallback(
    private val audioRecordConfig: DREAudioRecordModule.AudioRecordConfig,
    private val isLastChunk: Boolean,
    private val audioId: String,
    private val runnableId: Int,
    private val fileUpload2Server: File,
    private val isWholeFile: Boolean,
    private val recordModule: DREAudioRecordModule,
    private val file: File,
    private val mp3File: File,
    private val retryCount: Int,
    private val curChunk: Int
) : Callback {
    /**
     * Read once at construction, so logs show the session id that was in effect when this callback
     * was created.
     */
    val sessionIdUsed = audioRecordConfig.sessionId
    val lasTChunkUsed = isLastChunk

    override fun onFailure(call: Call, e: IOException) {
        DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo(
                "DREAudioRecorder AudioRecordRunnable audio2Text " +
                        "fileUpload2Server onFailure audioId=$audioId runnableId=" +
                        "$runnableId  file=${fileUpload2Server.absolutePath} fileUpload2Server=${fileUpload2Server.absolutePath} " +
                        "IOException=${e.message} IOException simpleName=${e.javaClass.simpleName}",
                null
        )
        if (isWholeFile) {
            // Host-lookup failures and socket timeouts pass an extra -1009 so they can be told
            // apart from other I/O failures; all of them use code 3001.
            when (e) {
                is UnknownHostException, is SocketTimeoutException -> {
                    recordModule.callRecordAudioResult(file,mp3File,runnableId,audioId,false,3001,e.message,null,-1009)
                }

                else -> {
                    recordModule.callRecordAudioResult(file,mp3File,runnableId,audioId,false,3001,e.message,null)
                }
            }

        } else {
            // A chunk is retried only when retryCount is positive and one more attempt stays
            // within audioRecordConfig.retryCount. For example, with a limit of 3, attempts 1 and
            // 2 retry as 2 and 3, and attempt 3 gives up. With retryCount 0, nothing further is
            // called here.
            if (retryCount > 0){
                if (retryCount + 1 <= audioRecordConfig.retryCount) {
                    DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo(
                            "DREAudioRecorder AudioRecordRunnable audio2Text " +
                                    "fileUpload2Server onFailure retryCount=$retryCount <" +
                                    " audioRecordConfig.retryCount=${audioRecordConfig.retryCount} audioId=$audioId runnableId=" +
                                    "$runnableId  file=${fileUpload2Server.absolutePath} fileUpload2Server=${fileUpload2Server.absolutePath}",
                            null
                    )

                    // Passes the same upload file, chunk index and last-chunk flag so the retry
                    // targets the same chunk.
                    recordModule.audio2Text(
                        null, null, runnableId, audioId, audioRecordConfig, fileUpload2Server,
                        curChunk, retryCount + 1, isLastChunk
                    )
                } else {
                    DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo(
                            "DREAudioRecorder AudioRecordRunnable audio2Text " +
                                    "fileUpload2Server onFailure retryCount=$retryCount >=" +
                                    " audioRecordConfig.retryCount=${audioRecordConfig.retryCount} audioId=$audioId runnableId=" +
                                    "$runnableId  file=${fileUpload2Server.absolutePath} fileUpload2Server=${fileUpload2Server.absolutePath}",
                            null
                    )
                    recordModule.callAudioRecordJSAndCleanFile(file,mp3File,runnableId,audioId,3001,e.message,null)
                }
            }
        }
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            // string() reads the whole body; a missing body gives null, which is reported below as
            // 4001.
            val responseStr = response.body?.string()
            if (responseStr != null) {
                DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo(
                        "DREAudioRecorder AudioRecordRunnable audio2Text " +
                                "fileUpload2Server onResponse sessionIdUsed $sessionIdUsed " +
                                "lasTChunkUsed=$lasTChunkUsed responseStr $responseStr " +
                                "audioId=$audioId runnableId=$runnableId " +
                                " file=${fileUpload2Server.absolutePath} fileUpload2Server=${fileUpload2Server.absolutePath}",
                        null
                )
                if (isWholeFile) {
                    recordModule.callRecordAudioResult(file,mp3File,runnableId,audioId,true,0,"success",responseStr)
                } else {
                    // A chunk success goes through the JS-and-cleanup path with code 0, not
                    // through callRecordAudioResult.
                    recordModule.callAudioRecordJSAndCleanFile(file,mp3File,runnableId,audioId,0,"success",responseStr)
                }
            } else {
                DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo(
                        "DREAudioRecorder AudioRecordRunnable audio2Text fileUpload2Server " +
                                "onResponse responseStr == null audioId=$audioId " +
                                "runnableId=$runnableId  " +
                                "file=${fileUpload2Server.absolutePath} fileUpload2Server=${fileUpload2Server.absolutePath}",
                        null
                )
                // A null body is reported as a failed whole-file result, even for chunk uploads.
                recordModule.callRecordAudioResult(file,mp3File,runnableId,audioId,false,4001,"responseStr null",responseStr)
            }
        } catch (throwable: Throwable) {
            DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo(
                    "DREAudioRecorder AudioRecordRunnable audio2Text fileUpload2Server onResponse catch " +
                            "audioId=$audioId runnableId=$runnableId  file=${fileUpload2Server.absolutePath} " +
                            "fileUpload2Server=${fileUpload2Server.absolutePath} throwable=${throwable.message}",
                    null
            )
            ExceptionReporter.report(throwable)
            // A JSONException maps to 4001, like a missing body; any other throwable, including a
            // failed body read, maps to 6001.
            if (throwable is JSONException) {
                recordModule.callRecordAudioResult(file,mp3File,runnableId,audioId,false,4001,throwable.message,null)
            } else {
                recordModule.callRecordAudioResult(file,mp3File,runnableId,audioId,false,6001,throwable.message,null)
            }
        }
    }
}
