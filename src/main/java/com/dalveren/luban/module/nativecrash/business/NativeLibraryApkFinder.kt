/*
 * Finds the installed APK file that holds the app's native libraries. It prefers an ABI split APK
 * that sits next to base.apk, and otherwise returns the app's source APK path.
 */
package com.dalveren.luban.module.nativecrash.business

import android.content.Context
import com.dalveren.luban.base.logger.LLog
import java.io.File

object NativeLibraryApkFinder {

    private const val TAG = "NativeLibraryApkFind"
    private const val SPLIT_CONFIG_64BIT_APK_NAME = "split_config.arm64_v8a.apk"
    private const val SPLIT_CONFIG_32BIT_APK_NAME = "split_config.armeabi_v7a.apk"
    /**
     * Order matters: the 64-bit split is checked before the 32-bit one, so the first that exists
     * is returned.
     */
    val splitApkNames = listOf(SPLIT_CONFIG_64BIT_APK_NAME, SPLIT_CONFIG_32BIT_APK_NAME)

    fun findNativeLibraryApk(context: Context): String {
        val sourceDir: String = context.applicationInfo.sourceDir
        val path = File(sourceDir).absolutePath
        if (path.contains("base.apk")) {
            // Native libraries live in the ABI split APK when the app is installed as split APKs
            for (splitApkName in splitApkNames) {
                // replace swaps every occurrence, e.g. /data/app/x/base.apk becomes
                // /data/app/x/split_config.arm64_v8a.apk.
                val newPath: String = path.replace("base.apk", splitApkName)
                // An exception from the file check yields null, which is treated the same as a
                // missing file.
                val exists = runCatching {
                    File(newPath).exists()
                }.getOrNull()
                if (exists == true) {
                    LLog.warn(TAG, "Replace NativeLibrary Apk Path to $newPath")
                    return newPath
                }
            }
        }
        // Reached when the path has no base.apk or neither split exists.
        LLog.info(TAG, "NativeLibrary Apk Path is $path")
        return path
    }

}
