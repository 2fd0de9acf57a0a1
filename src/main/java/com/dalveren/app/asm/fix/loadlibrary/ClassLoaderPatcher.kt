/*
 * Rebuilds native library lookup for split APKs by reflecting into the hidden platform classes
 * LoadedApk and ActivityThread and into the class loaders' pathList. createClassLoader builds a
 * separate class loader from a fresh LoadedApk, and injectSplitNativePaths takes that loader as
 * its source. It copies the source's native directories and path elements into the context's own
 * class loader and keeps the target entries that contain "files/splitcompat". It then appends
 * matching split APK paths to applicationInfo.splitSourceDirs. Both methods return without doing
 * anything on API 25 and below. isOppoOrRealmeDevice is an independent check on the board and
 * brand strings.
 */
package com.dalveren.app.asm.fix.loadlibrary

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import com.dalveren.app.util.ReflectionUtils
import java.io.File

object ClassLoaderPatcher {

    /**
     * The board and brand are lowercased first, so the substring match ignores case, and any one
     * of the four matches returns true.
     */
    @JvmStatic
    fun isOppoOrRealmeDevice(): Boolean =
        Build.BOARD.lowercase().contains("oppo") || Build.BRAND.lowercase()
            .contains("oppo") || Build.BOARD.lowercase()
            .contains("realme") || Build.BRAND.lowercase()
            .contains("realme")

    @JvmStatic
    fun createClassLoader(context: Context): ClassLoader? {
        // Returns null on API 25 and below without touching reflection. Reflection failures on
        // newer versions are not caught and reach the caller.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) return null

        val applicationInfo = context.applicationInfo
        val loadedApkClass = Class.forName("android.app.LoadedApk")
        val activityThreadClass = Class.forName("android.app.ActivityThread")
        // currentActivityThread is static, so it is invoked with a null receiver.
        val activityThread = ReflectionUtils.findMethod(
            Class.forName("android.app.ActivityThread"),
            "currentActivityThread"
        ).invoke(
            null
        )
        val compatibilityInfoClass = Class.forName("android.content.res.CompatibilityInfo")

        // Use reflection to create a fresh LoadedApk for the current application
        val loadedApk = loadedApkClass.getDeclaredConstructor(
            activityThreadClass,
            ApplicationInfo::class.java,
            compatibilityInfoClass,
            ClassLoader::class.java,
            java.lang.Boolean.TYPE,
            java.lang.Boolean.TYPE,
            java.lang.Boolean.TYPE,
        ).newInstance(activityThread, applicationInfo, null, null, false, true, false)
        // The LoadedApk is built with a null CompatibilityInfo, a null base class loader and the
        // booleans false, true, false. Its getClassLoader result is returned, cast to a nullable
        // ClassLoader.
        return ReflectionUtils.findMethod(loadedApkClass, "getClassLoader").invoke(
            loadedApk
        ) as ClassLoader?
    }

    @JvmStatic
    fun injectSplitNativePaths(context: Context, loader: ClassLoader) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) return

        // The context's class loader is the target, called "custom" below. The loader argument is
        // the source, called "main".
        val classLoader = context.classLoader
        val pathListField = ReflectionUtils.findField(
            classLoader.javaClass,
            "pathList"
        )
        // The pathList field handle is looked up on the target loader's class and then read from
        // both loaders.
        val mainPathList = pathListField.get(loader)
        val customPathList = pathListField.get(classLoader)

        // The field handles are resolved on the source pathList's class and reused on the target
        // pathList. Both are null when the source has no pathList.
        val mainPathElements = mainPathList?.let {
            ReflectionUtils.findField(
                it::class.java,
                "nativeLibraryPathElements"
            )
        }
        val mainLibraryDirectories = mainPathList?.let {
            ReflectionUtils.findField(
                it::class.java,
                "nativeLibraryDirectories"
            )
        }

        val mainPathArray: Array<Any>? =
            mainPathList?.let { mainPathElements?.get(mainPathList) } as Array<Any>?
        val customPathArray: Array<Any>? =
            customPathList.let { mainPathElements?.get(customPathList) } as Array<Any>?

        val mainLibraryCollection: MutableCollection<Any>? =
            mainPathList?.let { mainLibraryDirectories?.get(mainPathList) } as MutableCollection<Any>?
        val customLibraryCollection: MutableCollection<Any>? =
            customPathList.let { mainLibraryDirectories?.get(customPathList) } as MutableCollection<Any>?

        val tempCustomLibraryCollection =
            customLibraryCollection?.filter { it.toString().contains("files/splitcompat") }?.toList()
        // Clear custom collection - make place for patched collection
        customLibraryCollection?.clear()

        // Inject libs from apk to custom collection
        if (!mainLibraryCollection.isNullOrEmpty()) customLibraryCollection?.addAll(
            mainLibraryCollection.toList()
        )

        // Inject original lib from custom split splitapk collection
        if (!tempCustomLibraryCollection.isNullOrEmpty()) customLibraryCollection?.addAll(
            tempCustomLibraryCollection
        )

        // At this point the target directory list has become every source directory followed by
        // the target's earlier splitcompat directories, and all other target entries are dropped.
        // For example, source [a, b] and target [c, x/files/splitcompat/y] give [a, b,
        // x/files/splitcompat/y]. The element array is rebuilt in the same order next.
        val tempCustomPathArray =
            customPathArray?.filter { it.toString().contains("files/splitcompat") }
                ?.toTypedArray()

        // Inject main native paths
        val list: Int = (tempCustomPathArray?.size ?: 0) + (mainPathArray?.size ?: 0)
        // The replacement array is only built when the source has an element array. It uses the
        // target array's component type. For example, 3 source elements and 1 kept splitcompat
        // element give a length of 4, with the source elements at indices 0 to 2 and the kept one
        // at index 3.
        if (mainPathArray != null) {
            val pathArray = java.lang.reflect.Array.newInstance(
                customPathArray?.javaClass?.componentType,
                list
            )
            System.arraycopy(mainPathArray, 0, pathArray, 0, mainPathArray.size)
            if (tempCustomPathArray != null) {
                System.arraycopy(
                    tempCustomPathArray,
                    0,
                    pathArray,
                    mainPathArray.size,
                    tempCustomPathArray.size
                )
            }

            mainPathElements?.set(customPathList, pathArray)
        }

        // Inject split native paths
        if (tempCustomLibraryCollection != null) {
            try {
                // The new array holds the existing splitSourceDirs first, or nothing if there are
                // none, followed by one slot for each kept splitcompat directory.
                val combinedArray = arrayOfNulls<String>(
                    tempCustomLibraryCollection.size + (context.applicationInfo.splitSourceDirs?.size
                        ?: 0)
                ).apply {
                    System.arraycopy(
                        context.applicationInfo.splitSourceDirs ?: emptyArray<String>(),
                        0,
                        this,
                        0,
                        context.applicationInfo.splitSourceDirs?.size ?: 0
                    )
                }

                // Each kept directory becomes an APK path. File entries use absolutePath and other
                // entries use toString. For example, ".../native-libraries/foo" becomes
                // ".../verified-splits/foo.apk".
                val formattedNativePaths = tempCustomLibraryCollection.map {
                    (if (it is File) it.absolutePath else it.toString()).replace("native-libraries", "verified-splits") + ".apk"
                }.toTypedArray()
                System.arraycopy(
                    formattedNativePaths,
                    0,
                    combinedArray,
                    context.applicationInfo.splitSourceDirs?.size ?: 0,
                    formattedNativePaths.size
                )
                // The assignment is the last step in the try, so a throw earlier in the block
                // leaves splitSourceDirs unchanged.
                context.applicationInfo.splitSourceDirs = combinedArray
            } catch (e: Throwable) {
                // Any Throwable from the split-path rebuild is discarded, and the method returns
                // normally.
                e.message
            }
        }
    }
}
