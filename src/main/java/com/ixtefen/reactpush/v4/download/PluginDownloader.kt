/*
 * Coordinates plugin bundle downloads so that callers asking for the same plugin share one
 * scheduled task. listenersByPlugin holds the callbacks waiting for each plugin and activeJobs
 * holds each plugin's cancellable download; both are plain HashMaps guarded by synchronizing on
 * the map itself. downloadPlugin registers a listener and starts a PluginDownloadTask only for the
 * first waiter or a forced reschedule, while CompositeListener later drains and notifies every
 * waiter. downloadPlugins spreads a batch over per-plugin PluginBatchListeners that share a latch,
 * a progress array and an error holder, and gives these to a DownloadCompletionTask on its own
 * thread.
 */
package com.ixtefen.reactpush.v4.download

import android.content.Context
import androidx.browser.a_2
import unnamed.Invoker
import app.text.MessageFormatter
import com.ixtefen.reactpush.PixelDensity
import com.ixtefen.reactpush.data.BundleState
import com.ixtefen.reactpush.data.Manifest
import com.ixtefen.reactpush.data.Plugin
import com.ixtefen.reactpush.store.BundleStore
import com.ixtefen.reactpush.util.CancellableDownload
import com.ixtefen.reactpush.util.DownloadException
import com.ixtefen.reactpush.util.FileUtils2
import com.ixtefen.reactpush.util.TaskRunner
import com.ixtefen.reactpush.listener.SyncListener
import com.ixtefen.reactpush.listener.SyncPipeline
import com.ixtefen.reactpush.v1.load.BundleLoader
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.asm.fix.androidx.StackSizeFix
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicIntegerArray
import kotlin.jvm.internal.Ref

open class PluginDownloader(
    val bundleLoader: BundleLoader,
    val pluginDirectory: String,
    val downloadPath: String,
    val bundleStore: BundleStore,
    val syncPipeline: SyncPipeline,
    context: ShopeeApplication,
    val debugMode: Boolean
) {
    val context: Context = context
    /**
     * These are the callbacks waiting for each plugin name. An absent or empty list makes the next
     * addListener return true, which starts a new task.
     */
    val listenersByPlugin: java.util.HashMap<String, MutableList<PluginDownloadCallback>> =
        java.util.HashMap()
    /**
     * Holds one cancellable download per plugin. The download callback removes the entry when the
     * download ends, and cancel removes it when the last waiter leaves.
     */
    val activeJobs: java.util.HashMap<String, CancellableDownload> = java.util.HashMap()

    // Mode 1 cancels a pending download of the plugin so that it is scheduled again.
    open fun downloadPlugin(pluginName: String, listener: PluginBatchListener, i: Int) {
        // If no manifest is loaded or it has no matching plugin, the caller fails at once with -24
        // and nothing is registered or scheduled.
        val manifest: Manifest? = this.bundleLoader.manifest
        val plugin: Plugin?
        plugin = if (manifest != null) manifest.findPlugin(pluginName) else null
        if (plugin == null) {
            listener.onFailure(
                DownloadException(
                    -24,
                    "Manifest hasn't been loaded or is malformed"
                )
            )
            return
        }
        // Only mode 1 forces a reschedule; the raw value of i is also passed to the task
        // unchanged.
        val isForced = i == 1

        // The AtomicBoolean serves as a holder that can be set inside the synchronized block.
        val createCallback: AtomicBoolean = AtomicBoolean(false)
        if (isForced) {
            synchronized(this.activeJobs) {
                val job = this.activeJobs[pluginName]
                // With no job registered, the flag stays true and a task is scheduled. A job whose
                // cancel(false) returns true is removed and the flag stays true. A job that
                // refuses is kept and the flag is reset to false.
                createCallback.set(true)
                if (job != null && job.cancel(false)) {
                    PixelDensity.logger.info("Cancelled $pluginName's download")
                    this.activeJobs.remove(pluginName)
                } else if (job != null) {
                    PixelDensity.logger.info(
                        "Cannot reschedule download for $pluginName as it is already downloaded"
                    )
                    createCallback.set(false)
                }
            }
        }

        // addListener sits first in the || so the listener is always registered, even when the
        // flag alone would start the task.
        if (addListener(pluginName, listener) || createCallback.get()) {
            TaskRunner.execute(
                PluginDownloadTask(
                    this,
                    pluginName,
                    plugin,
                    isForced,
                    i
                )
            )
        }
    }

    // Returns true when no listener was waiting for this plugin before.
    fun addListener(pluginName: String, listener: PluginBatchListener): Boolean {
        var wasEmpty = false
        synchronized(this.listenersByPlugin) {
            var listeners = this.listenersByPlugin[pluginName]
            if (listeners == null) {
                listeners = ArrayList()
                this.listenersByPlugin[pluginName] = listeners
            }
            // This is read before adding, so it reflects the list the caller found; a list left
            // empty by cancel also counts as empty here.
            wasEmpty = listeners.isEmpty()
            listeners.add(listener)
        }

        return wasEmpty
    }

    // A plugin counts as downloading while its job is registered; the job is removed when it ends.
    fun isDownloading(pluginName: String): Boolean {
        synchronized(this.activeJobs) {
            return this.activeJobs.containsKey(pluginName)
        }
    }

    /**
     * Passes the file <pluginDirectory>/<pluginName>.bundle and plugin.bundleStrongHashing to
     * a_2.F and takes a true result as success. On success it stores the file's modification time
     * in the bundle state and notifies listeners. Otherwise it tracks and reports -43, then
     * deletes the file.
     */
    open fun verifyBundle(
        pluginName: String,
        plugin: Plugin,
        compositeListener: CompositeListener
    ) {
        PixelDensity.logger.info("Verifying $pluginName's bundle file: Start")
        PixelDensity.logger.info(
            Invoker.toStringBuilder(pluginName).append("'s bundleMD5 is ")
                .append(plugin.bundleStrongHashing).toString()
        )
        val file: File = File(this.pluginDirectory).resolve("$pluginName.bundle")
        if (a_2.F(file, plugin.bundleStrongHashing)) {
            // The load, update and save run under BundleState.writeLock, so two verifications
            // running at once cannot overwrite each other's entries.
            synchronized(BundleState.writeLock) {
                val state: BundleState = this.bundleStore.loadBundleState()
                state.setBundleModifiedTime(pluginName, file.lastModified())
                this.bundleStore.saveBundleState(state)
            }

            // Listeners are notified only after the new state has been saved.
            compositeListener.onSuccess()
            PixelDensity.logger.info("Verifying $pluginName's bundle file: Success")
        } else {
            PixelDensity.logger.info("Verifying $pluginName's bundle file: Failure")
            PixelDensity.eventTracker.finishTrackWithDefaults(
                pluginName,
                -43,
                "Verify bundle file failed"
            )
            compositeListener.onFailure(
                DownloadException(
                    -43,
                    MessageFormatter.concat(pluginName, " has invalid MD5")
                )
            )
            // Deletion errors are ignored because the failure has already been reported.
            try {
                FileUtils2.deleteRecursively(file)
            } catch (e: Exception) {
            }
        }
    }

    fun downloadPlugins(
        pluginNames: List<String>,
        listener: PluginDownloadCallback,
        i: Int
    ): ListenerRegistration? {
        var i2 = 0
        // An empty list succeeds at once, with no thread and no registration, so callers must
        // handle a null return.
        if (pluginNames.isEmpty()) {
            listener.onSuccess()
            return null
        }
        // There is one progress slot per plugin in list order. The latch expects one countdown per
        // plugin, from either onSuccess or onFailure of its batch listener.
        val progress = AtomicIntegerArray(pluginNames.size)
        val latch = CountDownLatch(pluginNames.size)
        val success = AtomicBoolean(true)
        // The holder starts with a generic -30 error. Each failing batch listener overwrites it,
        // so it ends up holding the last failure written.
        val error = Ref.ObjectRef<DownloadException>().apply {
            this.element = DownloadException(-30, "Failed to download plugin(s)")
        }

        // The thread is started before any download is scheduled and receives the latch, success
        // flag and error holder that the batch listeners update.
        val downloadCompletionThread = Thread(DownloadCompletionTask(
            pluginNames,
            latch,
            success,
            listener,
            this,
            error
        ))
        try {
            // Any error while adjusting the stack size is reported as non-fatal, and the thread is
            // still started.
            if (StackSizeFix.isStackSizeFixNeeded()) {
                StackSizeFix.reduceStackSize(downloadCompletionThread)
            }
        } catch (th: Throwable) {
            LuBanMgr.getNonFatalTracker().report(th)
        }
        downloadCompletionThread.start()

        val listenerMap: HashMap<String, PluginDownloadCallback> = HashMap()
        for (pluginName: String in pluginNames) {

            // i2 is this plugin's slot in the progress array.
            val batchListener = PluginBatchListener(
                progress,
                i2,
                pluginNames,
                listener,
                pluginName,
                latch,
                error,
                success
            )
            listenerMap[pluginName] = batchListener
            // If a name appears twice in pluginNames, listenerMap keeps only the later listener,
            // though each occurrence still makes its own downloadPlugin call.
            downloadPlugin(pluginName, batchListener, i)

            i2++
        }

        return ListenerRegistration(listenerMap)
    }

    interface PluginDownloadCallback {
        fun onFailure(exception: Exception)

        fun onProgress(progress: Int)

        fun onSuccess()
    }

    // Sync listener that ignores every callback.
    class NoOpDownloadListener : SyncListener {
        override fun onError(e: Exception?) {
        }

        override fun onComplete(success: Boolean) {
        }

        override fun onStart() {
        }
    }

    inner class ListenerRegistration(listenerMap: HashMap<String, PluginDownloadCallback>) {
        val listenerMap: Map<String, PluginDownloadCallback> = listenerMap

        /**
         * For each plugin, this removes only this batch's listener and reports it as failed, then
         * removes and interrupts the plugin's active job when no listener remains.
         */
        fun cancel() {
            for (entry: Map.Entry<String, PluginDownloadCallback> in this.listenerMap.entries) {
                var removed = false
                // isEmpty is null when the plugin has no list or an empty one, so no job is
                // cancelled then. removed stays false if CompositeListener has already drained
                // this batch's listener.
                val isEmpty = synchronized(this@PluginDownloader.listenersByPlugin) {
                    this@PluginDownloader.listenersByPlugin[entry.key]
                        ?.takeIf { listeners -> listeners.isNotEmpty() }
                        ?.let { listeners -> removed = listeners.remove(entry.value)
                            listeners.isEmpty() }
                }
                if (removed) {
                    // Only a listener that this call actually removed gets the failure, so a
                    // listener that has already completed is not reported a second time.
                    entry.value.onFailure(DownloadException(-30, "Download cancelled"))
                }
                if (isEmpty == true) {
                    synchronized(this@PluginDownloader.activeJobs) {
                        // This uses cancel(true), unlike the cancel(false) of a forced reschedule
                        // in downloadPlugin.
                        this@PluginDownloader.activeJobs.remove(entry.key)?.cancel(true)
                    }
                }
            }
        }

    }

    /**
     * Passes one download's result on to every listener waiting for pluginName.
     */
    inner class CompositeListener(val pluginName: String) : PluginDownloadCallback {

        /**
         * With remove true the whole list is detached from the map, so the next addListener for
         * this plugin returns true. With false a copy is returned. In both cases the callbacks run
         * after the lock is released.
         */
        fun takeListeners(remove: Boolean): List<PluginDownloadCallback>? {
            return synchronized(this@PluginDownloader.listenersByPlugin) {
                if (remove) {
                    this@PluginDownloader.listenersByPlugin.remove(this.pluginName)
                } else {
                    this@PluginDownloader.listenersByPlugin[this.pluginName]?.toList()
                }
            }
        }

        override fun onSuccess() {
            this.takeListeners(true)?.forEach(fun(it: PluginDownloadCallback) {
                it.onSuccess()
            })
        }

        override fun onFailure(exception: Exception) {
            this.takeListeners(true)?.forEach(fun(it: PluginDownloadCallback) {
                it.onFailure(exception)
            })
        }

        /**
         * Progress leaves the listeners registered; only onSuccess and onFailure drain them.
         */
        override fun onProgress(progress: Int) {
            this.takeListeners(false)?.forEach(fun(it: PluginDownloadCallback) {
                it.onProgress(progress)
            })
        }
    }

    class PluginBatchListener(
        private val progress: AtomicIntegerArray,
        private val index: Int,
        private val pluginNames: List<String>,
        private val listener: PluginDownloadCallback,
        private val pluginName: String,
        private val latch: CountDownLatch,
        private val error: Ref.ObjectRef<DownloadException>,
        private val success: AtomicBoolean
    ) : PluginDownloadCallback {

        /**
         * This counts down without touching the success flag or the error holder, so the batch
         * stays successful unless another plugin fails.
         */
        override fun onSuccess() {
            PixelDensity.eventTracker.finishTrackWithDefaults(this.pluginName)
            this.latch.countDown()
        }

        override fun onFailure(exception: Exception) {
            // An error that is not a DownloadException is wrapped with code -30 and its own
            // message.
            this.error.element = (exception as? DownloadException)
                ?: DownloadException(-30, exception.message)
            this.success.set(false)
            PixelDensity.eventTracker.finishTrackWithDefaults(
                this.pluginName,
                -30,
                this.error.element.message
            )
            this.latch.countDown()
        }

        /**
         * Reports the integer average of all slots. For example, three plugins at 100, 50 and 0
         * report 150 / 3 = 50.
         */
        override fun onProgress(progress: Int) {
            this.progress.set(this.index, progress)
            var totalProgress = 0
            var indexTotalProgress = 0
            while (true) {
                if (indexTotalProgress >= this.pluginNames.size) {
                    this.listener.onProgress(totalProgress / this.pluginNames.size)
                    return
                }
                totalProgress += this.progress.get(indexTotalProgress)
                indexTotalProgress++
            }
        }
    }
}
