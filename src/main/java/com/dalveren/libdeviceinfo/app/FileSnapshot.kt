/*
 * Records one directory entry's size, name, path and directory flag, with hand-written hashCode
 * and toString.
 */
package com.dalveren.libdeviceinfo.app

data class FileSnapshot(
    val sizeInKB: Long,
    val name: String,
    val path: String,
    val isDirectory: Boolean = false
) {
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + if (isDirectory) 1 else 0
        // Folds the 64-bit size into 32 bits by xoring its halves, e.g. 2^32+5 gives 4.
        result = 31 * result + (sizeInKB xor (sizeInKB ushr 32)).toInt()
        return result
    }

    override fun toString(): String =
        "FileSnapshot(name=$name, path=$path, isDirectory=$isDirectory, sizeInKB=$sizeInKB)"
}
