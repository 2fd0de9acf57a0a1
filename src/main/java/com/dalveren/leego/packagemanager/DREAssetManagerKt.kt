/*
 * Returns the largest numeric subfolder name under the unzipped bundle's searchModule folder as a
 * string. It returns an empty string when the folder is missing, holds no positive numeric names,
 * or any step throws.
 */
@file:JvmName("DREAssetManagerKt")

package com.dalveren.leego.packagemanager

import java.io.File

fun getDreAssetBundleVersion(): String {
  return try {
    val assetBundleFolderPath = "${DREAssetsConstants.bundleUnzipPath()}/searchModule"
    val folder = File(assetBundleFolderPath)
    if (folder.exists() && folder.isDirectory) {
      // Subfolders named 3, 12 and abc give 12, because names that fail to parse keep the running
      // max. A null listing becomes 0.
      val innerVersion = folder.listFiles()?.fold(0) { max, subFolder ->
        try {
          val folderVersion = Integer.parseInt(subFolder.name)
          return@fold if (folderVersion > max) {
            folderVersion
          } else {
            max
          }
        } catch (_: Exception) {
          return@fold max
        }
      } ?: 0
      if (innerVersion > 0)
        "$innerVersion"
      else
        ""
    } else {
      return ""
    }
  } catch (_: Exception) {
    ""
  }
}
