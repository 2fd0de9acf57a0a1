/*
 * Holds a file's abi, name, size and md5 as mutable fields.
 */
package com.dalveren.app.pkgsize

data class FileRecord(
    var abi: String,
    var name: String,
    var size: Long,
    var md5: String
) {

}
