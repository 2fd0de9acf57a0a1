/*
 * Removes stale React Native assets: old split Hermes bundle folders and diff.zip files fixed at
 * construction, plus cached RN images tracked in a database. The init block builds the folder and
 * file lists once, from the default Hermes type and the screen density, and
 * getValidFoldersToDelete and getValidFilesToDelete narrow them to what exists at call time.
 * Images are chosen two ways: by age since the record from queryInitTimestamp (getUnusedRNImages)
 * and by total size over a per-density limit (getLeastFrequentlyUsedImages). For active or early
 * cleanup, cleanup deletes the four groups in that order, and shouldCleanActively reports whether
 * any group is non-empty.
 */
package com.dalveren.app.diskusagemanager.callback

import com.ixtefen.android.appkit.logging.log
import com.ixtefen.reactpush.PixelDensity
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.setting.RNImageDiskSizeLimitConfig
import com.dalveren.app.database.AppDatabase2
import com.dalveren.app.database.orm.bean.DBRNImage
import com.dalveren.app.database.orm.dao.RNImageDao
import com.dalveren.app.hermes.HermesLoader
import com.dalveren.app.manager.FileManager
import com.dalveren.app.react.ReactManager
import com.dalveren.app.react.config.ReactConfigManager
import com.dalveren.diskusagemanager.DiskUsageManager
import com.dalveren.diskusagemanager.data.CleanUpReason
import com.dalveren.luban.common.utils.storage.StorageUtils
import java.io.File
import java.sql.SQLException

/**
 * Disk Usage Manager Cleanup Callback for APP REACT
 */
class AppReactCleanupCallback : DiskUsageManager.DiskCleanUpCallback {

    /**
     * Whole folders, removed recursively during cleanup. Entries stay in the list even if absent
     * and are filtered by existence on each use.
     */
    private val folders = mutableListOf<File>()
    /**
     * Single files: the diff.zip inside each split Hermes folder for versions 7 up to
     * versionToRemove, deleted one by one.
     */
    private val files = mutableListOf<File>()
    private val splitHermesFolderPaths = mutableListOf<String>()
    /**
     * Compile a list of react folders
     */
    init {
        val folderVersions = arrayOf<CharSequence>(
            "v",
            ".split.hermes.",
        )
        val densityStrings = listOf("xhdpi", "xxhdpi")
        ReactConfigManager.getInstance()
        // Highest bundle version whose leftovers are targeted: 9 with NewHermes, 8 otherwise. With
        // 8, the loop below queues v7.split.hermes.xhdpi/diff.zip and
        // v8.split.hermes.xhdpi/diff.zip, and the same two for xxhdpi.
        val versionToRemove =
                if (HermesLoader.defaultType == HermesLoader.HermesType.NewHermes)
                    9
                else
                    8
        for (densityString in densityStrings) {
            // Add the old split hermes folders and files
            var file = File(
                ShopeeApplication.getInstance().filesDir.parent,
                "${folderVersions[0]}6${folderVersions[1]}$densityString",
            )
            // The version 6 folder sits directly under the parent of filesDir, not under
            // app_react, and is removed whole for both densities.
            folders.add(file)

            // For versions from 7 up, the folder itself is kept and only the diff.zip inside it is
            // queued. That gives six files with NewHermes (versions 7 to 9, two densities) and
            // four otherwise.
            for (version in 7..versionToRemove) {
                var destPathStr =
                        "${ShopeeApplication.getInstance().filesDir.parent!!}" + "/app_react/" + "${folderVersions[0]}$version${folderVersions[1]}$densityString"
                splitHermesFolderPaths.add(destPathStr)
                destPathStr = "${destPathStr}/diff.zip"
                file = File(destPathStr)
                files.add(file)
            }

        }

        // V9 react folder
        val densityStr = PixelDensity.getDensityName(ShopeeApplication.getInstance().resources.displayMetrics.density)
        var dirPath = FileManager.getPath()
        val v8FolderName = "${dirPath}v8.split.hermes.$densityStr"
        // Only when the default type is not NewHermes and the v8 folder for the current density
        // exists is an existing v9 folder queued for recursive removal.
        if (versionToRemove == 8) {
            if (File(v8FolderName).exists()) {
                val v9FolderName = "${dirPath}v9.split.hermes.$densityStr"
                val v9File = File(v9FolderName)
                if (v9File.exists()) {
                    folders.add(v9File)
                }
            }
        }
    }

    /**
     * DAO of the rn image records
     */
    private val rnImageDao: RNImageDao =
        AppDatabase2.getInstance().daoMap["SHOPEE_RN_IMAGES_DAO"] as RNImageDao

    /**
     * True when rn images are not downloaded as a zip
     */
    private val isFeatureOn =
        !ReactManager.getInstance().reactComponent.reactPushStore.bundleState.isNeedImageZipDownload

    /**
     * Retrieve the rn image directory
     */
    private val rnImageDirectoryPath = ReactManager.getInstance().reactComponent.nativeModuleProvider.get().path

    /**
     * Retrieves the least recently used RN images that exceed the directory size limit.
     * Records whose files are missing are removed from the db.
     * @return list of files from the rn_image directory
     */
    private fun getLeastFrequentlyUsedImages(): List<File> {
        val rnImageDirectory = File(ReactManager.getInstance().reactComponent.nativeModuleProvider.get().path)
        if (isFeatureOn && rnImageDirectory.exists()) {
            val config: RNImageDiskSizeLimitConfig =
                ShopeeApplication.getInstance().userComponent.settingConfigStore.rnImageDirectorySizeLimitConfig;
            val density = PixelDensity.getDensityName(ReactManager.getInstance().reactComponent.nativeModuleProvider.get().density)

            // Per-density size limit from the settings store; any density other than the four
            // listed uses the xxhdpi limit.
            val limit: Long = when (density) {
                "xxhdpi" -> config.xxhdpi
                "xhdpi" -> config.xhdpi
                "hdpi" -> config.hdpi
                "mdpi" -> config.mdpi
                else -> config.xxhdpi
            }
            ;
            // Without the record from queryInitTimestamp, no size check is done and nothing is
            // returned.
            val initImage = rnImageDao.queryInitTimestamp() ?: return listOf()
            val excludedDate = initImage.lastAccessedTime
            val previouslyUsedImages = try {
                // orderBy with false sorts by lastAccessedTime descending, newest first. Rows that
                // share the init record's timestamp are left out, since getUnusedRNImages picks
                // those by age. A query failure gives an empty list, so nothing qualifies.
                rnImageDao.dao.queryBuilder().orderBy("lastAccessedTime", false).where().ne("lastAccessedTime", excludedDate).query()
            } catch (e : Exception) {
                mutableListOf<DBRNImage>()
            }
            var qualifiesForRemoval = false;
            var initSize : Long = 0
            previouslyUsedImages.forEachIndexed { index, img ->
                val file = File(rnImageDirectoryPath + img.name)
                initSize += StorageUtils.getDiskSize(file)
            }
            // Removal applies only when the summed disk size of all listed images exceeds the
            // limit; otherwise an empty list is returned below.
            if (initSize > limit) {
                qualifiesForRemoval = true
            }

            // Keep the most recently used images up to the limit, the rest is returned
            var fileSizeSum:Long = 0
            // Takes images off the newest end and adds their sizes until the running sum reaches
            // the limit; what stays in the list is the older tail to delete. Example: limit 100
            // and newest-first sizes 40, 50, 30, 20 (total 140). The sums become 40, 90 and 120,
            // so the first three are kept and only the size-20 image is returned.
            while (fileSizeSum < limit && previouslyUsedImages.size > 0 && qualifiesForRemoval) {
                val fileToDelete = File(rnImageDirectoryPath + previouslyUsedImages.removeAt(0).name)
                if (fileToDelete.isFile) {
                    fileSizeSum += StorageUtils.getDiskSize(fileToDelete)
                } else {
                    // A record whose file is missing is deleted from the database here, so calling
                    // this method changes the database, including when it is called from
                    // shouldCleanActively.
                    val path = fileToDelete.name
                    try {
                        rnImageDao.dao.deleteById(path)
                    } catch (e: SQLException) {
                        e.log()
                    }
                }
            }

            if (!qualifiesForRemoval) {
                return listOf()
            }
            // Paths are rebuilt by plain concatenation of the directory path and the record name,
            // the same way sizes were read above.
            return previouslyUsedImages.map { File(rnImageDirectoryPath + it.name) }.toMutableList()
        } else {
            return listOf()
        }
    }

    /**
     * Retrieves the list of unused RN images once the removal duration has passed
     * @return list of files from the rn_image directory
     */
    private fun getUnusedRNImages(): List<File> {
        if (isFeatureOn) {
            val removalDuration = ShopeeApplication.getInstance().userComponent.settingConfigStore.rnImageRemovalDuration
            val initImage = rnImageDao.queryInitTimestamp() ?: return listOf()
            // Acts only after removalDuration has elapsed since the init record's
            // lastAccessedTime. For example, with init at T and duration D, images qualify once
            // the clock passes T + D.
            if (System.currentTimeMillis() - removalDuration > initImage.lastAccessedTime) {
                val excludedDate = initImage.lastAccessedTime
                val previouslyUsedImages = try {
                    // Selects records whose lastAccessedTime still equals the init record's,
                    // excluding the init_timestamp row itself; any query error yields an empty
                    // list.
                    rnImageDao.dao.queryBuilder().where().eq("lastAccessedTime", excludedDate).and().ne("name", "init_timestamp").query()
                } catch (e : Exception) {
                    listOf<DBRNImage>()
                }
                return previouslyUsedImages.map { File(rnImageDirectoryPath + it.name) }.toList()
            } else {
                return listOf()
            }
        } else {
            return listOf()
        }
    }

    /**
     * cleanup function of the cleanup callback
     * This function removes outdated react folders, files and rn images.
     */
    override fun cleanup(reason: CleanUpReason) {
        // Only active and early cleanup do anything; other reasons are ignored.
        when (reason) {
            CleanUpReason.ActiveCleanup.instance,
            CleanUpReason.EarlyCleanup.instance,
            -> {
                // Exceptions are caught per item, so one failing delete does not stop the rest.
                getValidFoldersToDelete().forEach {
                    try {
                        it.deleteRecursively()
                    } catch (e: java.lang.Exception) {
                        e.log()
                    }
                }

                getValidFilesToDelete().forEach {
                    try {
                        it.delete()
                    } catch (e: java.lang.Exception) {
                        e.log()
                    }
                }

                // The database row is deleted using the file name as the id, even when the file
                // was already missing.
                val unusedImages: List<File> = getUnusedRNImages()
                for (image in unusedImages) {
                    if (image.isFile) {
                        image.delete()
                    }
                    val path = image.name
                    try {
                        rnImageDao.dao.deleteById(path)
                    } catch (e: SQLException) {
                        e.log()
                    }
                }

                val leastUsedImages: List<File> = getLeastFrequentlyUsedImages()

                for (image in leastUsedImages) {
                    if (image.isFile) {
                        image.delete()
                    }
                    val path = image.name
                    try {
                        rnImageDao.dao.deleteById(path)
                    } catch (e: SQLException) {
                        e.log()
                    }
                }


            }
            else -> Unit
        }
    }

    /**
     * Get all possible paths that needs the clean up action
     */
    override fun getDirectories(): List<String> {
        // The one monitored directory is app_react under the parent of filesDir, which also holds
        // the split Hermes folders for versions 7 and up.
        return listOf("${ShopeeApplication.getInstance().filesDir.parent}" + "/app_react")
    }

    override fun getName(): String {
        return "app_react"
    }

    /**
     * Based on isFileExists heuristic, it will determine if
     * the cleanup process should be done currently.
     */
    override fun shouldCleanActively(): Boolean {
        try {
            // Runs the same selections as cleanup, including database queries. Returns true if any
            // group has something to remove; any exception yields false.
            if (
                getValidFoldersToDelete().isEmpty() &&
                getValidFilesToDelete().isEmpty() &&
                getUnusedRNImages().isEmpty() &&
                getLeastFrequentlyUsedImages().isEmpty()
            )
                return false
        } catch (e: Exception) {
            e.log()
            return false
        }
        return true
    }

    /**
     * should delete all folders if exists
     * @return folders that will be deleted
     */
    private fun getValidFoldersToDelete(): List<File> {
        // Existence is re-checked on every call, so entries removed by an earlier run are not
        // returned again.
        return folders.filter { it.exists() }
    }

    /**
     * should delete all files if exists
     * @return files that will be deleted
     */
    private fun getValidFilesToDelete(): List<File> {
        return files.filter { it.exists() }
    }
}
