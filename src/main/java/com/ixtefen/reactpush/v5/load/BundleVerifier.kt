/*
 * Checks that bundle files on disk match a manifest before they are used. It fails on an empty
 * manifest, an unlistable folder, a hash mismatch, an I/O error, or when no matched file has a
 * priority-0 plugin. A hash check of every matched file is forced when requested, when any file's
 * recorded modification time differs from its current one, or when more than three days have
 * passed since the last check. After a passing check it stores modification times and the check
 * time in the state, and the app version on every success.
 */
package com.ixtefen.reactpush.v5.load

import androidx.browser.a_2
import com.ixtefen.reactpush.PixelDensity
import com.ixtefen.reactpush.data.BundleState
import com.ixtefen.reactpush.data.Manifest
import com.ixtefen.reactpush.data.Plugin
import com.ixtefen.reactpush.store.BundleStore
import com.ixtefen.reactpush.v4.load.FileBundleVerifier
import com.ixtefen.reactpush.download.PluginDownloadTask
import java.io.File
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

class BundleVerifier(private val diskPath: String, manifestStore: BundleStore) : FileBundleVerifier(diskPath) {

    /**
     * Set through setNeedsHashCheck, where null becomes false; verify only reads it into a local
     * copy.
     */
    private var needsHashCheck: Boolean = false
    // Check every 3 days
    private val _DAY_IN_MILLIS = 86400000L
    private val _3_DAYS_IN_MILLIS: Long = 3 * _DAY_IN_MILLIS
    private val appVersion = 54905
    private val skipHashCheck = false

    override fun setNeedsHashCheck(b: Boolean?) {
        needsHashCheck = b ?: false
    }

    override fun verify(manifest: Manifest, state: BundleState): Boolean {
        this.verified = false

        if (manifest.isEmpty()) {
            PixelDensity.logger.info("Manifest is invalid")
            return false
        }

        // A local copy, so a check forced by this call does not carry over to later calls.
        var needsHashCheck = this.needsHashCheck
        // Every 3 days refresh check the MD5 hash of the files
        val elapsedTime = System.currentTimeMillis() - state.lastCheckedTime
        // A non-positive elapsed time, such as after the clock moves back, never expires the
        // check; four days gives 345600000 ms, which is over 259200000 ms and so expires it.
        val checkExpired = elapsedTime > 0 && elapsedTime > _3_DAYS_IN_MILLIS

        val directoryFiles = File(diskPath).listFiles(BUNDLE_FILTER) ?: return false

        // Get all files and check whether they need hash check or not
        val plugins = HashMap<String, Plugin>()
        for (plugin in manifest.plugins) {
            plugins[plugin.plugin] = plugin
        }
        for (file in directoryFiles) {
            // Disk files with no plugin of the same name in the manifest are ignored, so an
            // expired period alone forces a check only if at least one file matches.
            val plugin = plugins[file.nameWithoutExtension] ?: continue
            // A bundle changed on disk or an expired check period triggers a full hash check
            when {
                state.getBundleModifiedTime(file.nameWithoutExtension) != file.lastModified()
                        || checkExpired -> {
                    needsHashCheck = true
                    // One trigger is enough, because the flag then covers every file.
                    break
                }
            }
        }

        if (skipHashCheck) {
            PixelDensity.logger.info("skip md5 check")
            needsHashCheck = false
        }

        val pluginDownloadTask = PluginDownloadTask(diskPath)
        //check each bundle's hash
        val time = System.currentTimeMillis()
        var hasBundleWithPriorityZero = false
        for (file in directoryFiles) {
            val plugin = plugins[file.nameWithoutExtension] ?: continue
            // The priority-0 flag is set whether or not hashes are checked.
            if (plugin.priority == 0) {
                hasBundleWithPriorityZero = true
            }
            if (needsHashCheck) {
                PixelDensity.logger.debug("Verifying MD5 for ${file.nameWithoutExtension}")
                try {
                    val md5 = a_2.B(file.readBytes())
                    //no old manifest md5,download new manifest
                    if (plugin.bundleStrongHashing == null) {
                        // Synchronously download single manifest file for plugin
                        val cdl = CountDownLatch(1)
                        val result = AtomicBoolean(false)
                        PluginDownloadTask.downloadDefault(
                            pluginDownloadTask, plugin, plugin.manifestUrl, cdl, result)
                        // An InterruptedException here is not an IOException, so it is not caught
                        // below and leaves verify.
                        cdl.await()
                    } else {
                        PixelDensity.logger.debug("Use local plugin manifest for ${plugin.plugin}")
                    }
                    val verified = plugin.bundleStrongHashing == md5
                    if (!verified) {
                        PixelDensity.logger.info("${file.nameWithoutExtension} has invalid MD5. Expected: "
                                + plugin.bundleStrongHashing.toString() + ", actual: $md5")
                        // The first mismatch returns without updating lastCheckedTime, so the next
                        // call checks again; times already stored for earlier files stay.
                        return false
                    } else {
                        state.setBundleModifiedTime(file.nameWithoutExtension, file.lastModified())
                    }
                } catch (e: IOException) {
                    PixelDensity.logger.error(e)
                    return false
                }
            }
        }
        if (needsHashCheck) {
            PixelDensity.logger.info(
                "VerifierV5 bundle verify completed time:${System.currentTimeMillis() - time}ms")
        }
        // Required even when every hash matched; a manifest whose priority-0 plugin has no file on
        // disk fails here.
        if (!hasBundleWithPriorityZero) {
            PixelDensity.logger.info("Manifest lack P0 and/or fallback plugin")
            return false
        }
        if (needsHashCheck) {
            //check hash success,update time value
            state.lastCheckedTime = System.currentTimeMillis()
        }
        //update old app version with current app version
        state.appVersion = appVersion
        // verified becomes true only on this path, since it is reset to false at the start of
        // every call.
        return true.also {
            this.verified = true
        }
    }
}
