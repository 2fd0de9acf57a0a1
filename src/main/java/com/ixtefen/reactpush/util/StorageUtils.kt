/*
 * Returns the free bytes on the data partition as available blocks times block size, so 1000
 * blocks of 4096 bytes give 4,096,000.
 */
package com.ixtefen.reactpush.util

import android.os.Environment
import android.os.StatFs

fun getAvailableBytes(): Long {
    val stat = StatFs(Environment.getDataDirectory().path)
    val availableBlocks = stat.availableBlocksLong
    val blockSize = stat.blockSizeLong
    return availableBlocks * blockSize
}
