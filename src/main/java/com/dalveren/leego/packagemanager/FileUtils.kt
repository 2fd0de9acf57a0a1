/*
 * Unpacks module packages from downloaded archives, safe-mode archives and app assets (7z or zip)
 * into module directories, then unpacks one density-matched image archive beside them. Each entry
 * point opens its source and passes it to unzipStream. Unless told to keep them, unzipStream
 * clears the target first. It rejects entries that resolve outside the target, and it fails on
 * archives with no entries or with empty config.json, .js or .hbc files. Failures go to the
 * default-namespace exception handler, and the entry points turn them into a false result or
 * onDownloadFailed(4, ...) instead of throwing.
 */
package com.dalveren.leego.packagemanager

import android.content.Context
import com.hzy.lib7z.IExtractCallback
import com.hzy.lib7z.Z7Extractor
import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.adapter.packagermanager.DREErrorManager
import com.dalveren.leego.adapter.packagermanager.IDREAssetDownloader
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.adapter.tracker.trackInstallDeleteDesDirFail
import com.dalveren.leego.adapter.tracker.trackInstallZipFileNotExist

import com.dalveren.leego.dre.base.trace.DRETrackRecord
import com.dalveren.leego.packagemanager.util.get7zEmbeddedPath
import com.dalveren.leego.packagemanager.util.getDownloadParentPath
import com.dalveren.leego.packagemanager.util.getDownloadZipPath
import com.dalveren.leego.packagemanager.util.getEmbeddedPath
import com.dalveren.leego.packagemanager.util.getJsFilePath
import com.dalveren.leego.packagemanager.util.getModulePath
import com.dalveren.leego.packagemanager.util.isAvailable
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardAsset
import com.dalveren.leego.renderv3.vaf.framework.itemcard.getDownloadZipName

import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import kotlin.math.abs

object FileUtils {

  private val IMG_DENSITY_MAP = mapOf(
      "images@1x.zip" to 1.0f,
      "images@1.5x.zip" to 1.5f,
      "images@2x.zip" to 2.0f,
      "images@3x.zip" to 3.0f
  )

  /**
   * Copies one file through a 1 KB buffer, truncating any existing target. The target's parent
   * directory must already exist, and use closes both streams even when a read or write fails.
   */
  private fun copyFile(source: String, target: String) {
    FileInputStream(File(source)).use { inputStream ->
      FileOutputStream(File(target)).use { outputStream ->
        val buffer = ByteArray(1024)
        var len: Int
        while (inputStream.read(buffer).also { len = it } != -1) {
          outputStream.write(buffer, 0, len)
        }
      }
    }
  }

  /**
   * Nothing escapes despite the annotation: opening errors and unpack errors are both reported to
   * the exception handler and swallowed.
   */
  @Throws(IOException::class)
  private fun unzipImg(absolutePath: String) {
    val fin = try {
      val file = File("$absolutePath/images/")
      val fileList = file.list()
      // A non-empty images folder means the images were unpacked earlier, so no archive is opened
      // again.
      if (file.exists() && fileList != null && fileList.isNotEmpty()) {
        return
      }
      // Falls back to 1x when no context is available.
      val density = DREAssetManager.context?.resources?.displayMetrics?.density ?: 1.0f
      var minDistance = Float.MAX_VALUE
      var imgZipName = "images@1x.zip"
      for ((zipName, imgDensity) in IMG_DENSITY_MAP) {
        val distance = abs(imgDensity - density)
        if (distance < minDistance) {
          minDistance = distance
          imgZipName = zipName
        }
      }
      val zipFile = File("$absolutePath/$imgZipName")
      // A module without image archives is normal, so a missing file returns quietly instead of
      // reporting.
      if (!zipFile.exists()) {
        return
      }
      // The try expression yields the open stream so the second block can close it in finally.
      FileInputStream(zipFile)
    } catch (e: Exception) {
      DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
      return
    }
    try {
      // the images are unpacked next to the already unpacked module files, which must be kept
      unzipStream(fin, absolutePath, true)
    } catch (e: Exception) {
      DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
    } finally {
      fin.close()
    }
  }

  /**
   * Unpacks [stream] into [targetPath]. Unless [innerCall] is set, an existing target directory
   * is deleted first.
   */
  @Throws(IOException::class)
  fun unzipStream(
      stream: InputStream,
      targetPath: String,
      innerCall: Boolean = false
  ) {
    // Kept outside the try so finally can close it when an entry check throws halfway through.
    var zis: ZipInputStream? = null
    try {
      val targetFile = File(targetPath)
      // Nested calls pass innerCall = true to add files into a directory that already holds
      // content.
      if (targetFile.exists() && !innerCall) {
        DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
            ?.logInfo("unzipStream deleteContentsAndDir $targetFile", null)
        deleteContentsAndDir(targetFile)
      }
      // Canonical paths resolve ".." and symlinks, so an entry named "../x" resolves outside this
      // path and fails isInsideDir.
      val targetCanonicalPath = targetFile.canonicalPath
      var entry: ZipEntry?
      var emtryCount = 0
      zis = ZipInputStream(stream)
      // Counts directory entries too, so an archive holding only folders still counts as valid.
      while (zis.nextEntry.also { entry = it } != null) {
        emtryCount++
        val name = entry!!.name
        if (!entry!!.isDirectory) {
          val nFile = File(targetPath + File.separator + name)
          val candidatePath = nFile.canonicalPath
          if (!isInsideDir(targetCanonicalPath, candidatePath)) {
            throw Exception("Found Zip Path Traversal Vulnerability with $candidatePath")
          }

          // Missing parents are created per file because entries may arrive before, or without,
          // their directory entries; existing files are truncated by the stream below.
          if (!nFile.exists()) {
            nFile.parentFile?.mkdirs()
            nFile.createNewFile()
          }
          val fOut = FileOutputStream(nFile)
          try {
            var temp: Int
            val buffer = ByteArray(1024)
            while (zis.read(buffer).also { temp = it } != -1) {
              fOut.write(buffer, 0, temp)
              // Flushes after every 1 KB chunk.
              fOut.flush()
            }
          } finally {
            fOut.close()
          }
          // check the unzip result is valid
          if (nFile.length() <= 0 && (candidatePath.endsWith("config.json")
              || candidatePath.endsWith(".js")
              || candidatePath.endsWith(".hbc"))) {
            throw Exception("DREAssetManager invalid file $candidatePath")
          }
        } else {
          // Directory entry names end in a separator, so the last character is dropped; "res/"
          // becomes targetPath/res.
          val file = File(targetPath + File.separator + name.substring(0, name.length - 1))
          val candidatePath = file.canonicalPath
          if (!isInsideDir(targetCanonicalPath, candidatePath)) {
            throw Exception("Found Zip Path Traversal Vulnerability with $candidatePath")
          }
          file.mkdirs()
        }
      }
      // Closing the ZipInputStream also closes the caller's stream, so callers that close it again
      // in their own finally do so on a closed stream.
      zis.close()
      // A stream that is not a zip yields no entries rather than an error, so a zero count is the
      // signal of a bad archive.
      if (emtryCount == 0) {
        // throw Exception no valid zip
        throw Exception("unzipStream fail invalid zip")
      }
    } catch (e: Exception) {
      // Reported here and rethrown, so callers can turn the error into their own result.
      DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
      throw e
    } finally {
      zis?.close()
    }
  }

  /**
   * Appending the separator stops a sibling that shares the prefix from passing: with base
   * /data/mod, /data/mod2/a is rejected, while /data/mod/a is accepted.
   */
  private fun isInsideDir(baseCanonicalPath: String, candidatePath: String): Boolean {
    return candidatePath == baseCanonicalPath ||
        candidatePath.startsWith(baseCanonicalPath + File.separator)
  }

  /**
   * Mirrors the source tree recursively, creating target directories and overwriting files of the
   * same name. Files that exist only in the target are left untouched.
   */
  fun copyFolder(sourceFolderPath: String, targetFolderPath: String) {
    val sourceFilePathList = File(sourceFolderPath).list()
    val createTargetDir = File(targetFolderPath)
    if (!createTargetDir.exists()) {
      createTargetDir.mkdirs()
    }
    for (folderName in sourceFilePathList) {
      if (File(sourceFolderPath + File.separator + folderName).isDirectory) {
        this.copyFolder(
            sourceFolderPath + File.separator + folderName,
            targetFolderPath + File.separator + folderName
        )
      } else {
        this.copyFile(
            sourceFolderPath + File.separator + folderName,
            targetFolderPath + File.separator + folderName
        )
      }
    }
  }

  /**
   * Depth-first: a subdirectory's children are removed before the subdirectory itself. A failed
   * delete sets the result to false but does not stop the loop.
   */
  fun deleteContents(dir: File): Boolean {
    var success = true
    // Returns null for a non-directory or on I/O failure, in which case nothing is deleted and the
    // result stays true.
    val files = dir.listFiles()
    try {
      if (files != null) {
        for (file in files) {
          if (file.isDirectory) {
            // The non-short-circuit and still recurses after an earlier failure, so as much as
            // possible is removed.
            success = success and deleteContents(file)
          }
          if (!file.delete()) {
            success = false
          }
        }
      }
    } catch (e: Exception) {
      DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
      return false
    }
    return success
  }

  /**
   * The directory is removed only when every child was deleted. The true result reflects only the
   * contents, not whether dir.delete itself succeeded.
   */
  fun deleteContentsAndDir(dir: File): Boolean {
    try {
      if (deleteContents(dir)) {
        dir.delete()
        return true
      }
      return false
    } catch (e: Exception) {
      DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
      return false
    }
  }

  /**
   * Recursive delete without a result; individual delete failures are ignored, and only thrown
   * exceptions are reported.
   */
  fun deleteFile(file: File) {
    try {
      if (file.isDirectory) {
        val fileList = file.listFiles()
        if (fileList != null) {
          for (f in fileList) {
            deleteFile(f)
          }
        }
        file.delete()
      } else if (file.exists()) {
        file.delete()
      }
    } catch (e: Exception) {
      DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
    }
  }

  /**
   * Returns null when the file is missing or reading fails, an empty string for an empty file, and
   * otherwise the bytes decoded as UTF-8.
   */
  @Throws(IOException::class)
  fun getFileContentStr(filePath: String): String? {
    var result: String? = null
    val byteArrayOutputStream = ByteArrayOutputStream()
    var fileIn: FileInputStream? = null
    try {
      fileIn = if (File(filePath).exists()) FileInputStream(filePath) else null
      if (fileIn != null) {
        val buf = ByteArray(1024)
        var len: Int
        while (fileIn.read(buf).also { len = it } != -1) {
          byteArrayOutputStream.write(buf, 0, len)
        }
        result = String(byteArrayOutputStream.toByteArray(), Charsets.UTF_8)
      }
    } catch (e: Exception) {
      DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
    } finally {
      byteArrayOutputStream.close()
      fileIn?.close()
    }
    return result
  }

  // Stack traces are intentionally not printed.
  private fun printStackTrace(e: Exception) {
  }

  /**
   * Returns an empty string when the asset cannot be opened or read.
   */
  fun getFromAssets(context: Context, fileName: String): String {
    var inputReader: InputStreamReader? = null
    var bufReader: BufferedReader? = null
    return try {
      inputReader = InputStreamReader(context.assets.open(fileName))
      bufReader = BufferedReader(inputReader)
      var line: String? = ""
      var result = ""
      // readLine drops line terminators and nothing is added back, so "a\nb" comes back as "ab".
      while (bufReader.readLine().also { line = it } != null) result += line
      result
    } catch (e: Exception) {
      printStackTrace(e)
      ""
    } finally {
      inputReader?.close()
      bufReader?.close()
    }
  }

  fun unZipDownloadAsset(dreAsset: DREAsset): Boolean {
    var inputStream: FileInputStream? = null
    try {
      // An already available module is treated as success without touching the archive.
      if (dreAsset.isAvailable()) {
        return true
      }

      // unzip start
      DRETrackRecord.start("unZipDownloadAsset")
      val targetFile = File(dreAsset.getDownloadZipPath())
      if (!targetFile.exists()) {
        trackInstallZipFileNotExist(dreAsset)
        return false
      }
      val desDir = File(dreAsset.getModulePath())
      // A failed clean-up is only tracked; unpacking still goes ahead, and unzipStream tries the
      // same deletion again because innerCall is false.
      if(desDir.exists()) {
        DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
            ?.logInfo("unZipDownloadAsset deleteContentsAndDir $desDir", null)
        if (!deleteContentsAndDir(desDir)) {
          trackInstallDeleteDesDirFail(dreAsset)
        }
      }
      inputStream = FileInputStream(targetFile)
      unzipStream(inputStream, dreAsset.getModulePath())
      // Images are unpacked after the module files, into the same directory, keeping those files.
      unzipImg(dreAsset.getModulePath())

      // unzip end
      DRETrackRecord.end("unZipDownloadAsset")
      // A module's recorded error is cleared only after both unpack steps succeeded.
      DREErrorManager.clearError(dreAsset.moduleName)
    } catch (e: Exception) {
      DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
      return false
    } finally {
      inputStream?.close()
    }
    return true
  }

  fun unZipSafeModeAsset(asset: DREAsset): Boolean {
    try {
      if (asset.isAvailable()) {
        return true
      }
      // Safe-mode packages are read from <download parent>/<moduleName>.zip. A missing file throws
      // from FileInputStream and ends as false.
      val filePath = "${asset.getDownloadParentPath()}/${asset.moduleName}.zip"
      val targetFile = File(filePath)
      unzipStream(FileInputStream(targetFile), asset.getModulePath())
      val desResourceDir = File(asset.getModulePath() + "/resources")
      // Lifts the contents of resources into the module root, leaving the resources folder itself
      // in place. No image archive is unpacked on this path.
      if (desResourceDir.isDirectory && desResourceDir.listFiles() != null) {
        copyFolder(asset.getModulePath() + "/resources", asset.getModulePath())
      }
    } catch (e: Exception) {
      DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
      return false
    }
    return true
  }

  fun unzipEmbeddedAsset(
      context: Context,
      dreAsset: DREAsset,
      listener: IDREAssetDownloader.OnDownloadListener
  ) {
    var fisEmbedded: InputStream? = null
    var fisEA: InputStream? = null
    try {
      // An already available module reports success straight away with its JS path.
      if (dreAsset.isAvailable()) {
        listener.onDownloadSuccess(dreAsset.getJsFilePath())
        return
      }
      DRETrackRecord.start("unzipEmbeddedAsset")
      // 1.Load 7z ea file
      fisEA = try {
        context.assets.open(dreAsset.get7zEmbeddedPath())
      } catch (e: Throwable) {
        null
      }
      if (fisEA != null) {
        val desDir = File(dreAsset.getModulePath())
        if (!desDir.exists()) {
          desDir.mkdirs()
        }
        // The library does the 7z extraction. Success and failure are reported only through this
        // callback, which unpacks images, ends tracking, notifies the listener and clears the
        // module error on success.
        Z7Extractor.extractAsset(context.assets, dreAsset.get7zEmbeddedPath(),
            dreAsset.getModulePath(),
            object : IExtractCallback {
              override fun onProgress(name: String, size: Long) {
              }

              override fun onGetFileNum(fileNum: Int) {
              }

              override fun onStart() {
              }

              @Throws(IOException::class)
              override fun onSucceed() {
                unzipImg(dreAsset.getModulePath())
                DRETrackRecord.end("unzipEmbeddedAsset")
                listener.onDownloadSuccess(dreAsset.getJsFilePath())
                DREErrorManager.clearError(dreAsset.moduleName)
              }

              override fun onError(errorCode: Int, message: String?) {
                // 7z failures use the same code 4 as zip failures, with the library message
                // appended.
                listener.onDownloadFailed(4, "unzip 7z failed $message")
              }
            })
        // Returns without touching the zip path; finally still closes the probe stream.
        return
      }
      // 2.Load zip ea file
      fisEmbedded = context.assets.open(dreAsset.getEmbeddedPath())
      unzipStream(fisEmbedded, dreAsset.getModulePath())
      unzipImg(dreAsset.getModulePath())
      DRETrackRecord.end("unzipEmbeddedAsset")
      listener.onDownloadSuccess(dreAsset.getJsFilePath())
      DREErrorManager.clearError(dreAsset.moduleName)
    } catch (e: Exception) {
      DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
      listener.onDownloadFailed(4, "unzip failed ${e.message}")
    } finally {
      fisEmbedded?.close()
      fisEA?.close()
    }
  }

  /**
   * Unpacks a downloaded item card package (downloadDir/<templateId>_<templateVersion>.zip) into
   * savePath, keeping what savePath holds already. Returns false when the archive is missing or
   * unpacking fails.
   */
  fun unZipDownloadAssetForDD(downloadDir: String, asset: ItemCardAsset, savePath: String): Boolean {
    var inputStream: FileInputStream? = null
    try {
      // The archive name comes from getDownloadZipName; a missing file returns false without
      // reporting.
      val targetFile = File(downloadDir, getDownloadZipName(asset))
      if (!targetFile.exists()) {
        return false
      }
      inputStream = FileInputStream(targetFile)
      // innerCall = true keeps what savePath already holds, and only files of the same name are
      // overwritten.
      unzipStream(inputStream, savePath, true)
    } catch (e: Exception) {
      DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
      return false
    } finally {
      inputStream?.close()
    }
    return true
  }
}
