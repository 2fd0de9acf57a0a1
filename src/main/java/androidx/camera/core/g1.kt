/*
 * A Runnable that stores an integer selector and two untyped arguments, and whose run() casts
 * those arguments to the types the selected branch needs before doing one task. The tasks are:
 * moving a saved image into place, applying a surface request to a view, web navigation, flushing
 * a persisted download queue, appending a line to a log file, stopping a video, updating a view,
 * unregistering a foreground listener, loading a remote image, reading all storage keys,
 * delivering a gateway success, reporting a risk verification failure, or attaching an ML Kit
 * provider. The caller must pass arguments that match the selector, or the cast throws
 * ClassCastException before any work is done. Selectors 0 to 11 have their own branches, and every
 * other value goes to the ML Kit branch.
 */
package androidx.camera.core

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.biometric.g0
import androidx.camera.core.impl.l0
import androidx.camera.core.j1 as ImageSaver
import androidx.camera.view.n
import com.facebook.react.bridge.Callback
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.app.dre.instantmodule.DRENavigationModule
import com.dalveren.ccms.fileDownloader.core.DownloadRequest
import com.dalveren.ccms.net.DownloadManager2
import com.dalveren.ccms.net.FileDownloadCallback
import com.dalveren.ccms.util.CcmsLog
import com.dalveren.iv.utils.IvLogger
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.view.DREHighLightVideoModule
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXItemContainer
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.foreground.AppForegroundMgr
import com.dalveren.luban.common.foreground.ForegroundListener
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.react.modules.imageviewv2.ShopeeImageView
import com.dalveren.react.modules.imageviewv2.util.RemoteImageLoader
import com.dalveren.react.sdk.bridge.modules.app.storage.MMKVAsyncStorageModule
import com.dalveren.dalnezo.auth.password.model.param.VerifyForForgettingPInResponse
import com.dalveren.shpssdk.risk.RiskTokenManager2
import com.dalveren.sppvneid.MlKitInitializer
import com.ixbevo.network.gateway.api.GatewayCallback
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.util.Date
import java.util.Objects
import java.util.concurrent.RejectedExecutionException
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * Runs one of several deferred tasks, selected by [a_5], on the two given arguments.
 */
class g1(@JvmField val a_5: Int, @JvmField val b: Any?, @JvmField val c_4: Any?) : Runnable {
    override fun run() {
        when (a_5) {
            0 -> {
                // Moves the temporary file to the destination file and reports the result.
                val saver: ImageSaver = b as ImageSaver
                val tempFile: File = c_4 as File
                // These four results start empty, and saveError stays null on success; that null
                // is what later chooses between the error report and the success callback.
                var saveError: ImageSaver.c? = null
                var errorMessage: String? = null
                var exception: Exception? = null
                var uri: Uri? = null
                try {
                    // When saver.d.a is null, nothing is moved and uri stays null, but saveError
                    // is also still null, so the success path runs with a null uri.
                    val targetFile: File? = saver.d.a
                    if (targetFile != null) {
                        // An existing destination is deleted first because File.renameTo does not
                        // reliably replace an existing file.
                        if (targetFile.exists()) {
                            targetFile.delete()
                        }
                        if (!tempFile.renameTo(targetFile)) {
                            saveError = ImageSaver.c.FILE_IO_FAILED
                            errorMessage = "Failed to rename file."
                        }
                        uri = Uri.fromFile(targetFile)
                    }
                } catch (e: IOException) {
                    saveError = ImageSaver.c.FILE_IO_FAILED
                    errorMessage = "Failed to write destination file."
                    exception = e
                    uri = null
                } catch (e: IllegalArgumentException) {
                    saveError = ImageSaver.c.FILE_IO_FAILED
                    errorMessage = "Failed to write destination file."
                    exception = e
                    uri = null
                } finally {
                    // The finally block runs in every case; after a successful rename the temp
                    // path no longer exists, so this only removes what a failed move left behind.
                    tempFile.delete()
                }
                // On failure, saver.b receives the status, the message and any caught exception.
                // On success, uri is wrapped in h1 with selector 0 and run on saver.e_3 through
                // ExecutorProxy.
                if (saveError != null) {
                    saver.b(saveError, errorMessage, exception)
                } else {
                    try {
                        val executor = saver.e_3
                        ExecutorProxy.execute(h1(0, saver, uri), executor)
                    } catch (e: RejectedExecutionException) {
                        m1.b("ImageSaver")
                    }
                }
                return
            }
            1 -> {
                val view: n = b as n
                val surfaceRequest: j2 = c_4 as j2
                val callback = view.f
                val previousRequest = callback.b
                // A request already held in callback.b is passed l0.b_2() through its f.b before
                // it is replaced, so only the newest request stays stored.
                if (previousRequest != null) {
                    Objects.toString(previousRequest)
                    m1.b("SurfaceViewImpl")
                    callback.b.f.b(l0.b_2())
                }
                // The new request and its size are stored, and callback.d is reset to false,
                // before callback.a() is consulted.
                callback.b = surfaceRequest
                val size = surfaceRequest.b
                callback.a = size
                callback.d = false
                // When callback.a() returns false, the surface holder is fixed to the request's
                // size; for example, a 1920x1080 request sets the holder to 1920 by 1080.
                if (!callback.a()) {
                    m1.b("SurfaceViewImpl")
                    view.e.holder.setFixedSize(size.width, size.height)
                }
                return
            }
            2 -> {
                val module: DRENavigationModule = b as DRENavigationModule
                val url: String = c_4 as String
                DRENavigationModule.runNavigateWeb(module, url)
                return
            }
            3 -> {
                val manager: DownloadManager2 = b as DownloadManager2
                val callback: DownloadManager2.TaskResultCallback = c_4 as DownloadManager2.TaskResultCallback
                CcmsLog.info("V2", " flush download job queue")
                // Stored jobs are reloaded only when the in-memory queue is empty, so entries
                // already queued are not added again from storage.
                if (manager.taskQueue.isEmpty()) {
                    val keys = manager.kvStorage.allKeys()
                    if (keys != null) {
                        for (key in keys) {
                            // Missing or empty stored text yields no job, absent JSON fields
                            // become empty strings through optString, and malformed JSON throws
                            // JSONException out of run, which stops the flush.
                            val jsonStr: String = manager.kvStorage.getText(key) ?: ""
                            val job: DownloadManager2.DownloadTaskInfo? = if (jsonStr.isNotEmpty()) {
                                val json = JSONObject(jsonStr)
                                DownloadManager2.DownloadTaskInfo(
                                    json.optString("moduleKey"),
                                    json.optString("nodeKey"),
                                    json.optString("url"),
                                    json.optString("md5"),
                                    json.optString("oldUrl"),
                                    json.optString("oldMd5"),
                                    json.optString("nodeVal")
                                )
                            } else {
                                null
                            }
                            if (job != null) {
                                manager.taskQueue.add(job)
                            }
                        }
                    }
                }
                CcmsLog.info("V2", " flush download job queue size:" + manager.taskQueue.size)
                // The loop drains the whole queue and enqueues one download per job without
                // waiting for any of them to finish.
                while (!manager.taskQueue.isEmpty()) {
                    val jobRef = Ref.ObjectRef<DownloadManager2.DownloadTaskInfo>()
                    jobRef.element = manager.taskQueue.poll()
                    val separator = File.separator
                    // The path is the cache dir, a separator, buildFileName(moduleKey, nodeKey),
                    // an underscore, then g0.k(url). The old path uses oldUrl the same way, so
                    // both versions of a node share a prefix and differ only in the suffix.
                    val filePath = manager.config.getCacheDir(manager.context) + separator +
                        DownloadManager2.buildFileName(jobRef.element.moduleKey, jobRef.element.nodeKey) + "_" +
                        g0.k(jobRef.element.url)
                    val oldFilePath = manager.config.getCacheDir(manager.context) + separator +
                        DownloadManager2.buildFileName(jobRef.element.moduleKey, jobRef.element.nodeKey) + "_" +
                        g0.k(jobRef.element.oldUrl)
                    // storeKey joins moduleKey and nodeKey with no separator, so "ab"+"c" and
                    // "a"+"bc" produce the same key.
                    val storeKey = jobRef.element.moduleKey + jobRef.element.nodeKey
                    val url = jobRef.element.url
                    val md5 = jobRef.element.md5
                    // The download writes to a ".tmp" sibling of the final path. The final path,
                    // md5, old path, store key and job reference all go to FileDownloadCallback
                    // along with the result callback.
                    val tmpFilePath = filePath + ".tmp"
                    CcmsLog.info("V2", "try to download , url is " + url + ", filePath:" + tmpFilePath)
                    val request = DownloadRequest(Uri.parse(url))
                    request.destinationPath = tmpFilePath
                    request.allowResume = false
                    request.callback = FileDownloadCallback(
                        callback, manager, manager, filePath, tmpFilePath, md5, oldFilePath, url, storeKey, jobRef
                    )
                    manager.fileDownloader.enqueue(request)
                }
                return
            }
            4 -> {
                val tag: String = b as String
                val message: String = c_4 as String
                // Nothing is written when IvLogger.logFile is null. Otherwise each call opens the
                // file in append mode, writes one line such as "[time] tag: message" in the
                // default charset, and closes the stream through use.
                if (IvLogger.logFile != null) {
                    try {
                        val logFile = IvLogger.logFile
                        FileOutputStream(logFile, true).use { outputStream ->
                            val format = IvLogger.timeFormat.format(Date())
                            outputStream.write(
                                ("[" + format + "] " + tag + ": " + message + "\n").toByteArray(Charset.defaultCharset())
                            )
                        }
                    } catch (e2: IOException) {
                    }
                }
                return
            }
            5 -> {
                val module2: DREHighLightVideoModule = b as DREHighLightVideoModule
                val videoId: String = c_4 as String
                // The module's third registered listener (stopVideo) posts its video id here.
                module2.stopVideo(videoId)
                return
            }
            6 -> {
                val container: GXItemContainer = b as GXItemContainer
                val view2: DREViewBase = c_4 as DREViewBase
                container.updateViewBase(view2)
                return
            }
            7 -> {
                val listener: ForegroundListener = b as ForegroundListener
                val manager2: AppForegroundMgr = c_4 as AppForegroundMgr
                LLog.i("AppForegroundMgr", "unRegisterForegroundListener")
                // The listener is removed first so that the size check below sees only the
                // listeners that remain.
                AppForegroundMgr.listeners.remove(listener)
                val context: Context? = AppContext.context
                // The Application is resolved from AppContext.context if it is one, otherwise from
                // AppContext.application, otherwise from the context's applicationContext if that
                // is an Application. If none of these applies, it is null and the lifecycle
                // callbacks stay registered.
                val application: Application? = if (context is Application) {
                    context
                } else {
                    AppContext.application ?: if (context?.applicationContext is Application) {
                        AppContext.context?.applicationContext as Application
                    } else {
                        null
                    }
                }
                // manager2 is unregistered only when the last listener is gone and the flag shows
                // the callbacks were registered; clearing the flag stops a later removal from
                // unregistering a second time.
                if (application != null && AppForegroundMgr.listeners.size == 0 && AppForegroundMgr.callbacksRegistered) {
                    LLog.d("AppForegroundMgr", "member size is 0")
                    application.unregisterActivityLifecycleCallbacks(manager2)
                    AppForegroundMgr.callbacksRegistered = false
                }
                return
            }
            8 -> {
                val url2: String = b as String
                val image: ShopeeImageView = c_4 as ShopeeImageView
                RemoteImageLoader.loadImage(image, url2)
                return
            }
            9 -> {
                val module3: MMKVAsyncStorageModule = b as MMKVAsyncStorageModule
                val callback2: Callback = c_4 as Callback
                MMKVAsyncStorageModule.runGetAllKeys(module3, callback2)
                return
            }
            10 -> {
                @Suppress("UNCHECKED_CAST")
                val callback3 = b as GatewayCallback<VerifyForForgettingPInResponse>
                val param: VerifyForForgettingPInResponse = c_4 as VerifyForForgettingPInResponse
                callback3.onSuccess(param)
                return
            }
            11 -> {
                val manager3: RiskTokenManager2 = b as RiskTokenManager2
                val eventStr: String = c_4 as String
                RiskTokenManager2.accessNotifyVerifyFail(manager3, eventStr)
                return
            }
            else -> {
                // Any selector outside 0 to 11, including negative values, lands in this branch.
                val initializer: MlKitInitializer = b as MlKitInitializer
                val context: Context = c_4 as Context
                // Runs that share this initializer are serialised by the lock, and the initialized
                // flag is checked inside it, so attachment happens at most once per flag.
                synchronized(initializer) {
                    val attached = MlKitInitializer.initialized
                    if (!attached.get()) {
                        // The provider is created only when none exists and is then reused, even
                        // if an earlier attach attempt found no provider info.
                        if (MlKitInitializer.mlKitProvider == null) {
                            MlKitInitializer.mlKitProvider = MlKitInitializer.createMlKitProvider()
                        }
                        try {
                            val info = MlKitInitializer.findMlKitProviderInfo(context)
                            if (info != null) {
                                MlKitInitializer.mlKitProvider?.attachInfo(context, info)
                                // The flag is set only after attachInfo returns, so a null info or
                                // a thrown error leaves it false and a later run tries again.
                                attached.set(true)
                            }
                        } catch (e: Throwable) {
                            // Any Throwable from the lookup or the attach is caught and discarded,
                            // and only its string form is computed.
                            e.toString()
                        }
                    }
                }
                return
            }
        }
    }
}
