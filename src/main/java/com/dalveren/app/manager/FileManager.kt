package com.dalveren.app.manager

import android.os.Environment
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.core.filestorage.data.StorageScope
import java.io.File

/**
 * The app's folders on disk: a root folder ("appVN") placed where [StorageUtil] decided at start
 * (the app's external files directory, the legacy external storage root, or the internal files
 * directory), the named folders under it, and the virtual paths and scopes that the file storage
 * (FileStorage) takes for images, videos, snapshots and ringtones.
 */
class FileManager private constructor() {

    /** Where the root folder lies; INTERNAL until StorageUtil sets it. */
    @Volatile
    var storageType: StorageType = StorageType.INTERNAL
        internal set

    /** The root folder, without a trailing separator, for the current [storageType]. */
    val rootPath: String
        get() {
            val context = ShopeeApplication.getInstance()
            val base: File? = when (storageType) {
                StorageType.EXTERNAL_SCOPED -> context.getExternalFilesDir(null)
                @Suppress("DEPRECATION")
                StorageType.EXTERNAL_LEGACY -> Environment.getExternalStorageDirectory()
                StorageType.INTERNAL -> null
            }
            return File(base ?: context.filesDir, ROOT_FOLDER).absolutePath
        }

    /** The path of [name] under the root folder; with [create] its folder is made. */
    fun getPath(name: String, create: Boolean): String {
        val path = rootPath + File.separator + name
        if (create) {
            ensureDirectory(path)
        }
        return path
    }

    /** The folder [name] under the root folder, ending with a separator. */
    fun getDirPath(name: String, create: Boolean): String {
        return getPath(name, create) + File.separator
    }

    fun getDirectory(name: String, create: Boolean): String {
        return getDirPath(name, create)
    }

    /** The path of [name] in the app's cache folder (a copy that may be made again). */
    fun getCachePath(name: String): String {
        return File(ShopeeApplication.getInstance().cacheDir, name).absolutePath
    }

    enum class StorageType {
        INTERNAL,
        EXTERNAL_LEGACY,
        EXTERNAL_SCOPED,
    }

    companion object {
        const val ROOT_FOLDER = "appVN"

        /** The app's folder name inside shared folders (such as Movies): the root folder's name. */
        const val DIRECTORY_NAME = ROOT_FOLDER

        private const val IMAGE_FOLDER = "image"
        private const val VIDEO_FOLDER = "video"
        private const val SNAPSHOT_FOLDER = "snapshot"

        @JvmStatic
        val instance: FileManager by lazy { FileManager() }

        /** The one FileManager, as Java callers read it (a static field). */
        @JvmField
        val INSTANCE: FileManager = instance

        /** The path of the file [fileName] in the root folder, which is made when missing. */
        @JvmStatic
        fun getFilePath(fileName: String): String {
            ensureDirectory(instance.rootPath)
            return instance.getPath(fileName, false)
        }

        /** The file [fileName] in the root folder (see [getFilePath]). */
        @JvmStatic
        fun resolve(fileName: String): File = File(getFilePath(fileName))

        /** The scope that files shared with other apps (images, videos, snapshots) are written in. */
        @JvmField
        val storageScope = StorageScope.External(true)

        @JvmField
        val scope = storageScope

        @JvmField
        val imageStorageScope = storageScope

        /** Ringtones stay in the app's own (not shared) external scope. */
        @JvmField
        val RINGTONE_STORAGE = StorageScope.External(false)

        @JvmField
        val soundStorage = RINGTONE_STORAGE

        @JvmField
        val soundDir = RINGTONE_STORAGE

        @JvmField
        val DEFAULT_DIRECTORY = StorageScope.External(false)

        @JvmStatic
        fun setStorageType(type: StorageType) {
            instance.storageType = type
        }

        /** The root folder, ending with a separator. */
        @JvmStatic
        fun getPath(): String = instance.rootPath + File.separator

        @JvmStatic
        fun getRootDir(): String = instance.rootPath

        /** The folder [name] under the root folder in the internal files directory; null if it can't be made. */
        @JvmStatic
        fun getInternalDirPath(name: String, create: Boolean): String? {
            val dir = File(File(ShopeeApplication.getInstance().filesDir, ROOT_FOLDER), name)
            if (create && !dir.isDirectory && !dir.mkdirs()) {
                return null
            }
            return dir.absolutePath
        }

        @JvmStatic
        fun ensureDirectory(path: String) {
            val dir = File(path.removeSuffix(File.separator))
            if (!dir.isDirectory) {
                dir.mkdirs()
            }
        }

        @JvmStatic
        fun getImagePath(fileName: String): String = IMAGE_FOLDER + File.separator + fileName

        @JvmStatic
        fun getVideoPath(fileName: String): String = VIDEO_FOLDER + File.separator + fileName

        @JvmStatic
        fun getSnapshotPath(fileName: String): String = SNAPSHOT_FOLDER + File.separator + fileName
    }
}
