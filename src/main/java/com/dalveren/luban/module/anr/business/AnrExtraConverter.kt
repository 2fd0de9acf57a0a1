/*
 * Cleans up leftover ANR directories whose names contain "_M". moveUnreportedFile takes the first
 * json file in such a directory, merges the parsed extra_info_stub.txt into its first entry when
 * there is one, and moves the json up into the parent directory. zipAnrDir refuses any directory
 * that still holds a json file, so a directory is zipped only after its json has been moved out or
 * if it never had one. After a successful zip the directory goes through deleteFile, which renames
 * it or deletes it depending on whether AppContext is initialized. The two cache directories are
 * looked up and created on first access.
 */
package com.dalveren.luban.module.anr.business

import com.dalveren.luban.base.filecache.extension.mkdirsSafely
import com.dalveren.luban.base.filecache.extension.readText
import com.dalveren.luban.base.filecache.extension.writeTruncating
import com.dalveren.luban.base.filecache.service.FileCacheService
import com.dalveren.luban.base.filecache.strategy.CacheStrategies
import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.base.gson.fromJsonSafely
import com.dalveren.luban.base.gson.toJsonSafely
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.luban.common.model.portal.PortalInfo.ImportantExtraInfo
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.file.DefaultFileCallback
import com.dalveren.luban.common.utils.file.FileOperations
import com.dalveren.luban.common.utils.file.ZipUtil
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import java.io.File

/**
 * Handles leftover ANR directories whose name contains "_M":
 * directories without a pending portal json are zipped and removed,
 * pending portal json files get the extra info and are moved out of the directory.
 */

object AnrExtraConverter {

  private const val TAG = "ANR_Converter"

  /**
   * Returns the zip written beside the directory, e.g. /x/7_M gives /x/7_M.zip, or null on any
   * refusal, on a failed zip or on a thrown error.
   */
  fun zipAnrDir(srcPath: File): File? {
    try {
      if (!srcPath.exists() || !srcPath.isDirectory) return null
      if (!srcPath.name.contains("_M")) return null
      // the directory holds the portal json file and extra_info_stub.txt
      val subFiles = srcPath.listFiles()
      // A json child means the report is still pending, so the directory is left for
      // moveUnreportedFile; a null listing skips this check and is then stopped by the empty check
      // below.
      subFiles?.find { it.name.contains(".json") }?.let {
        // has not been reported
        LLog.verbose(
          TAG,
          "${it.absolutePath} has not been reported"
        )
        return null
      }
      if (subFiles.isNullOrEmpty()) return null

      LLog.info(
        TAG,
        "convert anr extra files in ${srcPath.absolutePath}"
      )

      // A stale zip from an earlier run is deleted first so zipDirectory writes a fresh archive.
      val output = File(srcPath.absolutePath + ".zip")
      if (output.exists()) {
        output.delete()
      }

      val success = ZipUtil.zipDirectory(
        srcPath.absolutePath,
        output.absolutePath,
      )
      // The directory is removed only after a successful zip; on failure it stays in place for a
      // later call.
      if (success) {
        deleteFile(srcPath)
        return output
      }
    } catch (t: Throwable) {
      LLog.warn(
        TAG,
        "convertExtraData error: $t",
      )
    }

    return null
  }

  /**
   * Cache directory fetched from FileCacheService on first access, with its folder created at that
   * point.
   */
  val nativeTempDir by synchronizedLazy {
    FileCacheService.getCache("anr_native_temp", CacheStrategies.smallCountStrategy).also { it.toFile().mkdirsSafely() }
  }

  val nativeDir by synchronizedLazy {
    FileCacheService.getCache("anr_native", CacheStrategies.largeCountStrategy).also { it.toFile().mkdirsSafely() }
  }

  /**
   * When AppContext is initialized the file gets a ".deleted" suffix instead of being removed, and
   * only in that case is the step logged.
   */
  fun deleteFile(srcFile: File) {
    if (AppContext.isInitialized) {
      srcFile.renameTo(File(srcFile.absolutePath + ".deleted"))
    } else {
      srcFile.deleteRecursively()
    }
    if (AppContext.isInitialized) {
      LLog.verbose(TAG, "delete ${srcFile.absolutePath}")
    }
  }

  /**
   * Returns true with the new path when a json file was moved, otherwise false with the untouched
   * directory.
   */
  fun moveUnreportedFile(srcPath: File): Pair<Boolean, File> {
    if (!srcPath.exists() || !srcPath.isDirectory) return false to srcPath
    if (!srcPath.name.contains("_M")) return false to srcPath
    val importInfo = srcPath.listFiles()?.find { it.name == "extra_info_stub.txt" }
    // Stays null when the stub is missing or fails to parse; the json is then moved unchanged.
    val importInfoObj: ImportantExtraInfo? =
      if (importInfo != null) {
        SafeGson.gson.fromJsonSafely(ImportantExtraInfo::class.java, importInfo.readText())
      } else {
        null
      }
    // Because of the return inside the loop, only the first json in listing order is handled.
    srcPath.listFiles()?.forEach { subFile ->
      if (subFile.name.contains(".json")) { // the portal json file, next to extra_info_stub.txt
        LLog.verbose(
          TAG,
          "${subFile.absolutePath} has not been reported, move out"
        )

        if (importInfoObj != null) {
          if (LLog.debugEnabled) {
            LLog.verbose(
              TAG,
              "set extra info ${importInfo?.absolutePath}"
            )
          }

          runCatching {
            val portalInfo = SafeGson.gson.fromJsonSafely(
              PortalInfo::class.java,
              subFile.readText()
            )
            // Only the first entry gets the info; an empty entry list throws here and is caught
            // below.
            portalInfo?.entries?.get(0)?.extra?.importantInfo = importInfoObj

            // the ANR repeats from this process
            if (importInfoObj.anr && AnrCommon.repeatFromMyPid) {
              portalInfo?.entries?.get(0)?.markRepeat()
            }

            subFile.writeTruncating {
              it.write(SafeGson.gson.toJsonSafely(portalInfo))
            }
            // The stub is deleted only after the rewrite succeeds, so a failure leaves it in the
            // directory.
            importInfo?.delete()
          }.onFailure {
            LLog.warn(
              TAG,
              "set extra info, err: $it",
            )
          }
        }

        // The file keeps its name one level up, e.g. /x/7_M/p.json goes to /x/p.json, replacing
        // any file already there; the emptied directory is left for zipAnrDir.
        val output = File(srcPath.parentFile, subFile.name)
        if (output.exists()) {
          output.delete()
        }
        FileOperations.copyFile(
          subFile,
          output,
          DefaultFileCallback(),
        )
        FileOperations.deleteFile(subFile)
        return true to output
      }
    }
    return false to srcPath
  }
}
