/*
 * Turns crash folders left in the native crash cache into json report files in a report directory,
 * and hands each written file to the portal module. convertHistoryCrashes scans each folder,
 * parses its .json into PortalInfo and passes it to convertFile. convertFile calls
 * writeConvertedJson and then removes the source folder whether or not writing worked. When
 * attribute sampling is on, the folder is first zipped and base64-encoded into the first page's
 * extraData. Removal renames to ".deleted" while AppContext is initialized and deletes recursively
 * otherwise.
 */
package com.dalveren.luban.module.nativecrash.business

import android.util.Base64
import com.dalveren.luban.base.filecache.extension.mkdirsSafely
import com.dalveren.luban.base.filecache.extension.readText
import com.dalveren.luban.base.filecache.extension.tryAppendWriter
import com.dalveren.luban.base.filecache.service.FileCacheDir
import com.dalveren.luban.base.filecache.service.FileCacheService
import com.dalveren.luban.base.filecache.strategy.CacheStrategies
import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.file.ZipUtil
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.module.portal.BasePortalModule2
import com.dalveren.luban.threads.ExceptionReporter2
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.IOException

object NativeCrashConverter {
  internal fun convertHistoryCrashes(reportDir: String, api: BasePortalModule2) {
    val searchRootDir = NativeCrashTask.cacheDirLazy.value.getPath()
    // listFiles returns null when the path is not a readable directory, and then nothing is
    // converted.
    val crashList = File(searchRootDir).listFiles(NativeCrashFileFilter())
    crashList?.forEach { tempFolder ->
      var dc: PortalInfo? = null
      var jsonFile: File? = null
      var nativeLogFile: File? = null
      var fdMemoryFile: File? = null
      var zipFile: File? = null
      // A file that matches several branches takes the first one; with several .json files, the
      // last one listed supplies dc and jsonFile.
      tempFolder.listFiles()?.forEach { file ->
        when {
          file.path.endsWith(".json") -> {
            // dc may end up null; convertFile then writes nothing but still removes the folder.
            dc = SafeGson.fromJsonSafely(PortalInfo::class.java, file.readText())
            jsonFile = file
          }
          file.name == "log_fd_memory.txt" -> {
            fdMemoryFile = file
          }
          file.name.endsWith(NativeCrashTask.nativeLogSuffix) -> {
            nativeLogFile = file
          }
          file.path.endsWith(".zip") -> {
            zipFile = file
          }
        }
      }
      if (AppContext.isInitialized) {
        LLog.verbose("NATIVE_CRASH_Converter", "listFiles forEach $jsonFile $fdMemoryFile $nativeLogFile $zipFile")
      }
      val jsonName = jsonFile?.nameWithoutExtension
      // Only folders holding a .json file are converted; any other folder is left in place.
      jsonName?.let {
        zipFile?.let { zip ->
          zip.delete()
        }
        LLog.i(
          "NATIVE_CRASH_Converter",
          "convert history temp crash $it"
        )
        // convertFile returns null when nothing was written, and only non-null results reach api.
        convertFile(dc, tempFolder.path, reportDir, it)?.also {
          // Names look like "<json>_<id>_M.json". For example, "crash_123_abc_M.json" splits into
          // 4 parts and parts[2] = "abc" is the id. With 2 parts or fewer, no id is taken.
          if (it.nameWithoutExtension.endsWith("_M")) {
            val parts = it.name.split("_")
            if (parts.size > 2) {
              api.onConvertHistory(it.path, parts[parts.size - 2])
            } else {
              api.onConvertHistory(it.path, "NoId")
            }
          } else {
            // Without the "_M" ending there was no page id in the name, so "NoId" is reported.
            api.onConvertHistory(it.path, "NoId")
          }
        }
      }
    }
  }

  /**
   * Zips a folder whose name ends in "_M" into a sibling zip and removes the folder, e.g.
   * "/x/crash_1_M" becomes "/x/crash_1_M.zip". It returns null if the folder is missing, empty or
   * still holds a .json, if zipping fails, or if anything throws.
   */
  internal fun convertExtraData(srcPath: File): File? {
    try {
      if (srcPath.exists() && srcPath.isDirectory && srcPath.name.endsWith("_M")) {
        // Zip only a non-empty folder whose json has already been reported
        if (srcPath.listFiles()?.onEach { f ->
            if (f.name.endsWith(".json")) {
              LLog.verbose("NATIVE_CRASH_Converter", "${f.absolutePath} has not been reported")
              // This return leaves convertExtraData itself, not only the lambda.
              return null
            }
          }?.isNotEmpty() == true
        ) {
          LLog.i("NATIVE_CRASH_Converter", "convert native crash extra files in ${srcPath.absolutePath}")
          val zipFile = File("${srcPath.absolutePath}.zip")
          if (zipFile.exists()) {
            zipFile.delete()
          }
          // The folder is kept when zipping fails.
          if (ZipUtil.zipDirectory(srcPath.absolutePath, zipFile.absolutePath)) {
            deleteFile(srcPath)
            return zipFile
          }
        }
      }
    } catch (t: Throwable) {
      LLog.w("NATIVE_CRASH_Converter", "convertExtraData error: $t")
    }
    return null
  }

  /**
   * The finally block removes srcPath even when dc is null or writing throws, so a folder is
   * converted at most once; errors go to ExceptionReporter2 and the result stays null.
   */
  internal fun convertFile(
    dc: PortalInfo?,
    srcPath: String,
    destDir: String,
    noExtFileName: String
  ): File? {
    var fResult: File? = null
    try {
      fResult = dc?.let { writeConvertedJson(it, srcPath, destDir, noExtFileName) }
    } catch (t: Throwable) {
      ExceptionReporter2.reportError(t)
    } finally {
      File(srcPath).let {
        deleteTempFile(it)
      }
    }
    return fResult
  }

  /**
   * With AppContext initialized the file is only renamed with a ".deleted" suffix, so its data
   * stays on disk under that name.
   */
  internal fun deleteFile(file: File) {
    if (AppContext.isInitialized) {
      file.renameTo(File("${file.absolutePath}.deleted"))
    } else {
      file.deleteRecursively()
    }
    if (AppContext.isInitialized) {
      LLog.verbose("NATIVE_CRASH_Converter", "delete ${file.absolutePath}")
    }
  }

  internal fun writeConvertedJson(
    portalInfo: PortalInfo,
    srcPath: String,
    destDir: String,
    noExtFileName: String
  ): File? {
    if (NativeCrashCommon.isAttributeSampled) {
      var isZipFiles = false
      // The zip is written inside srcPath itself, which convertFile removes afterwards.
      val zipFile = File("$srcPath/$noExtFileName.zip")
      isZipFiles = ZipUtil.zipDirectory(srcPath, zipFile.absolutePath)
      LLog.d(
        "NATIVE_CRASH_Task",
        "zipFiles ${zipFile.absolutePath} success $isZipFiles!"
      )
      var zipFileEncode: String? = null
      if (isZipFiles) {
        // Attach the zipped crash folder as base64 to the first page
        var stream: FileInputStream? = null
        zipFileEncode = try {
          stream = FileInputStream(zipFile)
          val bytes = ByteArray(stream.available())
          // The count returned by read is used as the length, so only bytes actually read are
          // encoded.
          Base64.encodeToString(bytes, 0, stream.read(bytes), Base64.NO_WRAP)
        } catch (e: Exception) {
          LLog.e("FileUtils", e, "fileToBase64 failed ")
          null
        } finally {
          try {
            stream?.close()
          } catch (e: IOException) {
          }
        }
        // If encoding threw, extraData is set to null.
        portalInfo.pages?.get(0)?.extraData = zipFileEncode
      }
      if (AppContext.isInitialized) {
        LLog.verbose("NATIVE_CRASH_Converter", "convert temp crash encode base64 success $isZipFiles")
      }
    }

    // With noExtFileName "crash_1" and first page id "abc", the file is
    // destDir/crash_1_abc_M.json; with no id it is destDir/crash_1.json.
    val suffix = portalInfo.pages?.get(0)?.id?.let {
      "${noExtFileName}_${it}_M"
    } ?: noExtFileName
    val resFile = File("$destDir/$suffix.json")
    // Returns resFile only when tryAppendWriter reports success; WriteErrorLogger handles the
    // failure.
    return if (resFile.tryAppendWriter(WriterBlock(portalInfo), WriteErrorLogger)) {
      if (AppContext.isInitialized) {
        LLog.verbose("NATIVE_CRASH_Converter", "write ${resFile.absolutePath} success!")
      }
      resFile
    } else null
  }

  /**
   * Like deleteFile, but without an initialized AppContext it also wipes the whole temp cache
   * directory.
   */
  internal fun deleteTempFile(file: File) {
    if (AppContext.isInitialized) {
      file.renameTo(File("${file.absolutePath}.deleted"))
    } else {
      file.deleteRecursively()
      getTempDir().toFile().deleteRecursively()
    }
    if (AppContext.isInitialized) {
      LLog.verbose("NATIVE_CRASH_Converter", "delete ${file.absolutePath}")
    }
  }

  internal fun getTempDir(): FileCacheDir = tempDirLazy.value

  /**
   * Built once on first use; TempDirProvider registers the "native_crash_native_temp" cache with
   * smallCountStrategy and creates its directories.
   */
  internal val tempDirLazy = synchronizedLazy(TempDirProvider)

  private object TempDirProvider : () -> FileCacheDir {
    override fun invoke(): FileCacheDir {
      val dir = FileCacheService.getCache(
        "native_crash_native_temp",
        CacheStrategies.smallCountStrategy
      )
      dir.toFile().mkdirsSafely()
      return dir
    }
  }

  private object WriterBlock {
    /**
     * Returns a BufferedWriter receiver that writes dc as JSON and flushes.
     */
    operator fun invoke(dc: PortalInfo): BufferedWriter.() -> Unit =
      {
        append(SafeGson.toJsonSafely(dc))
        flush()
      }
  }

  /**
   * Write failures are only logged here, never rethrown.
   */
  private object WriteErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
      LLog.w("NATIVE_CRASH_Task", "write file error. exception: $e")
    }
  }
}
