/*
 * Deletes the split Hermes files of the other of versions 8 and 9, but only when the current
 * version's file exists. cleanUpOld works on manifest files under reactFolder and also removes
 * their .crc companions. cleanUpAll recursively deletes the matching entries under reactPath. For
 * any other bundleVersion both do nothing, and cleanUpTemp is empty.
 */
package com.ixtefen.reactpush.v5.cleanup

import com.ixtefen.reactpush.listener.CleanUpManager
import com.dalveren.app.application.ShopeeApplication
import java.io.File

class HermesSplitCleaner constructor(
  private val reactFolder: String?,
  private val bundleVersion: Int,
  private val dimension: String,
  private val reactPath: String,
  application: ShopeeApplication
) :
  CleanUpManager {
  /**
   * For example, reactFolder "/rn", version 9 and dimension "xhdpi" give
   * "/rn/react_manifest_v9.split.hermes.xhdpi", with "_internal" added when isPrimary is false. A
   * null reactFolder gives an empty path, for which File.exists() is false, so nothing is deleted.
   */
  private fun getManifestPath(manifestVersion: Int): String {
    var manifestPath = ""
    if (reactFolder == null) return manifestPath
    manifestPath = if (isPrimary) {
      val sb = StringBuilder()
      sb.append(reactFolder)
        .append("/react_manifest_v")
        .append(manifestVersion)
        .append(".split.hermes.")
        .append(dimension)
        .toString()
    } else {
      val sb = StringBuilder()
      sb.append(reactFolder)
        .append("/react_manifest_v")
        .append(manifestVersion)
        .append(".split.hermes.")
        .append(dimension)
        .append("_internal")
        .toString()
    }
    return manifestPath
  }

  override fun cleanUpOld() {
    // The v9 files are deleted only when the current v8 manifest exists, and the current version's
    // file is never touched.
    if (bundleVersion == 8) {
      val v8File = File(getManifestPath(8))
      if (v8File.exists()) {
        val v9File = File(getManifestPath(9))
        if (v9File.exists()) {
          val v9FileCrc = File(v9File.path + ".crc")
          // File.delete returns false on failure, and that result is ignored here.
          v9FileCrc.delete()
          v9File.delete()
        }
      }
    } else if (bundleVersion == 9) {
      val v9File = File(getManifestPath(9))
      if (v9File.exists()) {
        val v8File = File(getManifestPath(8))
        if (v8File.exists()) {
          val v8FileCrc = File(v8File.path + ".crc")
          v8FileCrc.delete()
          v8File.delete()
        }
      }
    }
  }

  override fun cleanUpAll() {
    if (bundleVersion == 8) {
      // The paths are plain concatenation, so unless reactPath ends with a separator, the name is
      // joined onto its last segment.
      val v8File = File(reactPath + "v8.split.hermes." + dimension)
      if (v8File.exists()) {
        val v9File = File(reactPath + "v9.split.hermes." + dimension)
        if (v9File.exists()) {
          // Any exception from the recursive delete is swallowed, so cleanUpAll does not throw
          // from here.
          try {
            v9File.deleteRecursively()
          } catch (ignore: Exception) {
            // Ignore
          }
        }
      }
    } else if (bundleVersion == 9) {
      val v9File = File(reactPath + "v9.split.hermes." + dimension)
      if (v9File.exists()) {
        val v8File = File(reactPath + "v8.split.hermes." + dimension)
        if (v8File.exists()) {
          try {
            v8File.deleteRecursively()
          } catch (ignore: Exception) {
            // Ignore
          }
        }
      }
    }
  }

  private val isPrimary = true
  override fun cleanUpTemp() {}
}
