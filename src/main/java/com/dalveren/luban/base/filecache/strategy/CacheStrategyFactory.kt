/*
 * Builds PruneStrategy instances. Long.MAX_VALUE and Int.MAX_VALUE mean "no limit", so each
 * convenience builder enables exactly one limit and leaves deleteRootDir false. All builders go
 * through create, which only forwards its arguments. The file also offers a standalone depth-first
 * directory delete.
 */
package com.dalveren.luban.base.filecache.strategy

import java.io.File

object CacheStrategyFactory {

    fun create(
        triggerType: CleanPolicy,
        maxAgeMillis: Long = Long.MAX_VALUE,
        maxCount: Int = Int.MAX_VALUE,
        maxSizeBytes: Long = Long.MAX_VALUE,
        deleteRootDir: Boolean = false,
        deleteRecursively: Boolean = false
    ): PruneStrategy {
        // PruneStrategy takes deleteRecursively before deleteRootDir, the reverse of this
        // parameter list, so these positional arguments must stay in constructor order.
        return PruneStrategy(
            triggerType,
            maxAgeMillis,
            maxCount,
            maxSizeBytes,
            deleteRecursively,
            deleteRootDir
        )
    }

    fun newAgeStrategy(
        triggerType: CleanPolicy,
        maxAgeMillis: Long,
        deleteRecursively: Boolean = false
    ): PruneStrategy {
        return create(triggerType, maxAgeMillis = maxAgeMillis, deleteRecursively = deleteRecursively)
    }

    fun newCountStrategy(
        triggerType: CleanPolicy,
        maxCount: Int,
        deleteRecursively: Boolean = false
    ): PruneStrategy {
        return create(triggerType, maxCount = maxCount, deleteRecursively = deleteRecursively)
    }

    fun newSizeStrategy(
        triggerType: CleanPolicy,
        maxSizeBytes: Long,
        deleteRecursively: Boolean = false
    ): PruneStrategy {
        return create(
            triggerType,
            maxSizeBytes = maxSizeBytes,
            deleteRecursively = deleteRecursively
        )
    }

    /**
     * Returns true only if every child file, every subdirectory and dir itself were removed. It
     * stops at the first failure and leaves the remaining entries in place. It returns false at
     * once when dir is missing or is not a directory.
     */
    fun deleteDirectory(dir: String): Boolean {
        val dirFile = File(dir)
        //如果 dir 对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory) {
            return false
        }
        var flag = true
        //删除文件夹下的所有文件
        val files = dirFile.listFiles()
        // listFiles may return null; then no children are removed, and the final delete of dirFile
        // alone decides the result.
        files?.let {
            for (i in files.indices) {
                //删除子文件
                if (files[i].isFile) {
                    val absolutePath = files[i].absolutePath
                    flag = File(absolutePath).run {
                        exists() && isFile && delete()
                    }
                    if (!flag) {
                        break
                    }
                } else if (files[i].isDirectory) {
                    // 子目录
                    val absolutePath = files[i].absolutePath
                    flag = deleteDirectory(absolutePath)
                    if (!flag) {
                        break
                    }
                }
            }
        }
        if (!flag) {
            return false
        }
        // Entries that are neither files nor directories are skipped without changing flag, so
        // this delete can still fail on a directory that is not empty.
        return dirFile.delete()
    }
}
