/*
 * Estimates the disk space a file takes up by rounding its byte length up to whole filesystem
 * blocks. It returns -1 when the file does not exist or when the lookup throws.
 */
package com.dalveren.luban.common.utils.storage

import android.os.StatFs
import com.dalveren.luban.base.logger.LLog
import java.io.File

class StorageUtils {

    companion object DiskSizeCalculator {
        fun getDiskSize(file: File): Long {
            return try {
                if (!file.exists()) {
                    LLog.verbose("Luban_StorageUtils", "file: ${file.path} not exist!")
                    return -1L
                }
                val blockSize = StatFs(file.path).blockSizeLong
                // Example: a length of 5000 with 4096-byte blocks gives 1 full block plus 1
                // partial block, so the result is 8192; a zero-length file gives 0.
                val length = file.length()
                // 多于一个 block 补齐
                (length / blockSize + if (length % blockSize != 0L) 1 else 0) * blockSize
            } catch (e: Throwable) {
                LLog.warn("Luban_StorageUtils", "diskSize error: $e")
                -1L
            }
        }
    }
}
