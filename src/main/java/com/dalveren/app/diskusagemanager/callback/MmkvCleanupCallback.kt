/*
 * Deletes outdated React manifest MMKV files and their .crc companions. The init block fixes the
 * list once: it finds the newest manifest version present for the current screen density and
 * queues every lower version. It also queues the version 9 files when the default Hermes type is
 * not NewHermes and version 8 is present. cleanup, on active or early cleanup only, and
 * shouldCleanActively both work on the subset that still exists.
 */
package com.dalveren.app.diskusagemanager.callback

import com.ixtefen.android.appkit.logging.log
import com.ixtefen.reactpush.PixelDensity
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.hermes.HermesLoader
import com.dalveren.app.react.config.ReactConfigManager
import com.dalveren.diskusagemanager.DiskUsageManager
import com.dalveren.diskusagemanager.data.CleanUpReason
import com.tencent.mmkv.MMKV
import java.io.File

class MmkvCleanupCallback : DiskUsageManager.DiskCleanUpCallback {

    private val files = mutableListOf<File>()

    init {
        // react manifest related mmkv files
        ReactConfigManager.getInstance()
        val versionToRemove =
            if (HermesLoader.defaultType == HermesLoader.HermesType.NewHermes)
                9
            else
                8
        val density = PixelDensity.getDensityName(ShopeeApplication.getInstance().resources.displayMetrics.density)

        // Scans down from versionToRemove for the first existing manifest. For example, with
        // versionToRemove 9, no v9 and an existing v8, versionLatest is 8 and versions 1 to 7 are
        // queued with their .crc files. If no manifest exists, it stays 1 and nothing is queued.
        var versionLatest = 1
        for (i in versionToRemove downTo 1) {
            if (File(getFilePath(i, density)).exists()) {
                versionLatest = i
                break
            }
        }
        for (i in 1 until versionLatest) {
            val mmkvFilePath = getFilePath(i, density)
            files.add(File(mmkvFilePath))
            val mmkvFileCrcPath = "${mmkvFilePath}.crc"
            files.add(File(mmkvFileCrcPath))
        }
        // With a non-NewHermes default and an existing v8 manifest, a v9 manifest still on disk is
        // queued too.
        if (versionToRemove == 8 && File(getFilePath(
                8,
                density
            )
            ).exists()) {
            val react8mmkvFile = File(getFilePath(9, density))
            if (react8mmkvFile.exists()) {
                files.add(react8mmkvFile)
                files.add(File("${react8mmkvFile}.crc"))
            }
        }
    }

    /**
     * Yields an empty path when MMKV reports no root directory.
     */
    private fun getFilePath(
        version: Int,
        density: String
    ): String = MMKV.getRootDir()?.let { "$it/react_manifest_v$version.split.hermes.$density" } ?: ""

    override fun cleanup(reason: CleanUpReason) {
        when (reason) {
            CleanUpReason.ActiveCleanup.instance,
            CleanUpReason.EarlyCleanup.instance,
            -> {
                getValidFilesToDelete().forEach {
                    try {
                        it.delete()
                    } catch (e: java.lang.Exception) {
                        e.log()
                    }
                }
            }
            else -> Unit
        }
    }

    override fun getDirectories(): List<String> {
        return listOf(
            ShopeeApplication.getInstance().filesDir.absolutePath + "/mmkv"
        )
    }

    override fun shouldCleanActively(): Boolean {
        return try {
            getValidFilesToDelete().isNotEmpty()
        } catch (e: Exception) {
            e.log()
            false
        }
    }

    override fun getName(): String {
        return "mmkv"
    }

    private fun getValidFilesToDelete(): List<File> {
        return files.filter { it.exists() }
    }
}
