/*
 * Decides whether native libraries are present as extracted .so files on disk. Below API 23 the
 * answer is true. Otherwise it is true if libfork_unwind_binary.so exists in nativeLibraryDir, and
 * else it follows the FLAG_EXTRACT_NATIVE_LIBS bit in the application flags.
 */
package com.dalveren.luban.module.nativecrash.business

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import com.dalveren.luban.base.logger.LLog
import java.io.File

object NativeLibraryExtractChecker {
  private const val TAG = "NATIVE_CRASH_NativeLibraryExtractCheck"

  fun isNativeLibraryExtracted(context: Context): Boolean {
    val applicationInfo = context.applicationInfo
    val nativeLibraryDir = applicationInfo.nativeLibraryDir
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      LLog.info(TAG, "Native library always extracted in low version system (<23).")
      return true
    }
    // A failed file check yields null and falls through to the flag check.
    val exists = runCatching {
      File(nativeLibraryDir, "libfork_unwind_binary.so").exists()
    }.getOrNull()
    if (exists == true) {
      LLog.info(TAG, "Found extracted native library: $nativeLibraryDir/libfork_unwind_binary.so")
      return true
    }
    // Masking leaves either 0 or the flag's value, so > 0 means the bit is set.
    return (applicationInfo.flags and ApplicationInfo.FLAG_EXTRACT_NATIVE_LIBS > 0).let {
      LLog.info(TAG, "ApplicationInfoFlags: ${applicationInfo.flags} ExtractNativeLibrary: $it")
      it
    }
  }

}
