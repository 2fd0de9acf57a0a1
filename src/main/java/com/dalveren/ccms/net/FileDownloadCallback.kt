/*
 * Handles the downloader's callbacks for one DownloadManager2 job and turns them into numeric
 * results for jobListener: 4 on each progress report, 1 on failure, and on success a background
 * check that ends in 0, 2 or 3. The finishing work runs as DownloadCompleteTask on
 * manager.config.executor, which moves the file at targetPath to tempPath, compares the value from
 * g0.j with md5 and deletes oldPath. Each outcome is then posted to manager.mainHandler as its own
 * Runnable. All of them read the job through the shared downloadJob ref at the moment they run,
 * and every final result is also passed to DownloadManager2.reportResult.
 */
package com.dalveren.ccms.net

import android.text.TextUtils
import androidx.biometric.g0
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.ccms.fileDownloader.callback.DownloadCallback
import com.dalveren.ccms.fileDownloader.core.DownloadRequest
import com.dalveren.ccms.net.DownloadManager2.DownloadTaskInfo
import com.dalveren.ccms.util.CcmsLog
import com.dalveren.szconfigurationcenter.ConfigUtils
import java.io.File
import kotlin.jvm.internal.Ref

class  FileDownloadCallback(val jobListener: DownloadManager2.TaskResultCallback, val manager: DownloadManager2, val handlerHost: DownloadManager2,
                               val tempPath: String, val targetPath: String, val md5: String, val oldPath: String,
                               val url: String, val fileName: String, val downloadJob: Ref.ObjectRef<DownloadTaskInfo>) : DownloadCallback {
    override fun onSuccess(downloadRequest: DownloadRequest) {
        // The file work is moved off the downloader's callback onto the config executor, so the
        // result tasks below reach the main thread only through mainHandler.
        ExecutorProxy.executeOn(DownloadCompleteTask(jobListener,manager,handlerHost,tempPath,targetPath,md5,oldPath,url,
            fileName,downloadJob), manager.config.executor)
    }

    override fun onFailure(downloadRequest: DownloadRequest, error: String) {
        CcmsLog.logError("V2", "download file failed errorMsg = $error, url:${downloadRequest.uri}")
        // 1: download failed
        jobListener.onTaskResult(1,
            downloadJob.element)
        // Unlike the other outcomes, failure is reported straight from this callback's thread
        // rather than posted to mainHandler.
        DownloadManager2.reportResult(manager,fileName, 1, url)
    }

    /**
     * Fires code 4 for every progress report, so the listener may see it many times before a final
     * code.
     */
    override fun onProgress(total: Long, current: Long, codePosition: Int) {
        CcmsLog.logVerbose("V2", "have download $current and need to download $total ")
        // 4: downloading
        jobListener?.onTaskResult(4, downloadJob.element)
    }

    class DownloadCompleteTask(val jobListener: DownloadManager2.TaskResultCallback, val manager: DownloadManager2,
                               val handlerHost: DownloadManager2,
                               val tempPath: String, val targetPath: String, val md5: String, val oldPath: String,
                               val url: String, val fileName: String, val downloadJob: Ref.ObjectRef<DownloadTaskInfo>): Runnable {
        override fun run() {
            //先清除已经存在的临时文件
            if(!TextUtils.isEmpty(tempPath) && File(tempPath).exists()) {
                // Clears whatever already sits at tempPath so the rename below lands on a free
                // path.
                ConfigUtils.deleteFile(tempPath)
                CcmsLog.logDebug("V2","download fully file success, delete old file.")
            }
            //进行重命名
            targetPath.also { targetPath ->
                val file = File(targetPath)
                val tempStr = tempPath
                // isRenamed is false, leading to code 2, when nothing exists at targetPath or
                // tempPath is blank; a tempPath equal to just the target's file name counts as
                // already in place without renaming.
                val isRenamed = if (file.exists() && !ConfigUtils.isBlank(tempStr)) {
                    if (!tempStr.equals(file.name)) {
                        file.renameTo(File(tempStr))
                    } else {
                        true
                    }
                } else {
                    false
                }
                //进行校验
                if (isRenamed) {
                    var tempFilePath = tempPath
                    File(tempFilePath).also { file ->
                        val tempFileMd5 = g0.j(file)
                        // The check is skipped when md5 is empty; otherwise a mismatch deletes the
                        // file at tempPath and posts code 3 instead of going on to delete oldPath.
                        if (!TextUtils.isEmpty(md5) && !TextUtils.equals(tempFileMd5, md5)) {
                            //校验失败删除文件
                            ConfigUtils.deleteFile(tempFilePath)
                            manager.mainHandler.post(Md5MismatchTask(url,tempFileMd5,md5,manager,fileName,downloadJob, handlerHost,jobListener))
                            return
                        }
                    }

                    // A failure while deleting the old file is only logged and does not turn the
                    // result into a failure.
                    try {
                        if (!TextUtils.isEmpty(oldPath) && File(oldPath).exists()) {
                            //下载成功后删除之前的文件
                            CcmsLog.logDebug("V2","download fully file success, delete old file.")
                            ConfigUtils.deleteFile(oldPath)
                        }
                    } catch (ex: Exception) {
                        CcmsLog.logError( "V2",ex.message.toString())
                    }

                    CcmsLog.logInfo( "V2","download file success, url = $url")
                    manager.mainHandler.post(DownloadSuccessTask(jobListener,manager,handlerHost,fileName,url, downloadJob))
                } else {
                    manager.mainHandler.post(RenameFailedTask(jobListener,manager,handlerHost,url,fileName, downloadJob))
                    return
                }
            }
        }

        class RenameFailedTask(val jobListener: DownloadManager2.TaskResultCallback, val manager: DownloadManager2, handlerHost: DownloadManager2,
                               val url: String,   val fileName: String,  val downloadJob: Ref.ObjectRef<DownloadTaskInfo>): Runnable{
            override fun run() {
                // 2: rename failed
                jobListener?.onTaskResult(2, downloadJob.element)
                CcmsLog.logVerbose("V2","download url is " + url + " success , rename file failed")
                DownloadManager2.reportResult(manager,fileName,2,url)
            }
        }

        class Md5MismatchTask(val url: String, val fileMd5: String?, val targetMd5: String, val manager: DownloadManager2,
                              val fileName: String, val downloadJob: Ref.ObjectRef<DownloadTaskInfo>, handlerHost: DownloadManager2,
                              val jobListener: DownloadManager2.TaskResultCallback): Runnable{
            override fun run() {
                // 3: md5 check failed
                jobListener?.onTaskResult(3, downloadJob.element)
                // fileMd5 may be null and is then logged as the text null.
                CcmsLog.logVerbose( "V2","download url is " + url + " success , md5 check failed，" +
                        "filemd5=" + fileMd5 + ", tartgetmd5=" + targetMd5)
                DownloadManager2.reportResult(manager,fileName,3,url)
            }
        }

        class DownloadSuccessTask(val jobListener: DownloadManager2.TaskResultCallback, val manager: DownloadManager2,
                                  val handlerHost: DownloadManager2, val fileName: String,
                                  val url: String, val downloadJob: Ref.ObjectRef<DownloadTaskInfo>): Runnable{
            override fun run() {
                CcmsLog.logVerbose("V2", " remove job:${downloadJob.element.url}")
                // Drops the job's stored entry, keyed by joinKey(moduleKey, nodeKey), and its
                // queue entry before notifying, so both are gone when the listener runs.
                handlerHost.kvStorage.remove(DownloadManager2.joinKey(downloadJob.element.moduleKey,downloadJob.element.nodeKey))
                handlerHost.taskQueue.remove(downloadJob.element)
                // 0: success
                jobListener.onTaskResult(0, downloadJob.element)
                DownloadManager2.reportResult(
                    manager, fileName, 0, url)
            }
        }

    }
}
