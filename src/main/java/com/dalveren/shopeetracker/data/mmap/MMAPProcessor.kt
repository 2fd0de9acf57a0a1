/*
 * Keeps JSON records in a memory-mapped file run by the native tracker-mmap library and later
 * moves them into CacheManager. The companion loads the library once per class load, and each
 * instance then asks native code to create the file, with loadSuccess gating insert, query and
 * clear. flush reads every stored pair, reports entries with code -1 through ExceptionReporter2,
 * batch-adds the rest to CacheManager and then empties the native store.
 */
package com.dalveren.shopeetracker.data.mmap

import com.dalveren.app.asm.fix.loadlibrary.RelinkerLoader
import com.dalveren.monitor.ExceptionReporter2
import com.dalveren.monitor.network.model.SubType
import com.dalveren.shopeetracker.data.CacheManager

class MMAPProcessor(val maxSize: Int, blockSize: Int, path: String, fileName: String) {
    companion object {
        private var libraryLoaded = false

        /**
         * Runs once, when the class is first loaded. A load failure is only passed to Result.failure and is
         * not rethrown.
         */
        init {
            try {
                loadLibrary("tracker-mmap")
                libraryLoaded = true
            } catch (e: Exception) {
                Result.failure<Unit>(e)
            } catch (e: UnsatisfiedLinkError) {
                Result.failure<Unit>(e)
            }
        }

        // falls back to the fixing loader when the system loader fails and the fallback is enabled
        private fun loadLibrary(name: String) {
            try {
                System.loadLibrary(name)
            } catch (e: Throwable) {
                if (!RelinkerLoader.useRelinker) {
                    throw e
                }
                RelinkerLoader.loadLibrary(name)
            }
        }
    }

    private var nativePointer: Long = 0
    private var loadSuccess = false

    /**
     * Needs both a created file and a true native init check, while insertData, queryData and
     * clearData look only at loadSuccess.
     */
    fun canUse(): Boolean {
        return loadSuccess && nativeInitSuccess()
    }

    /**
     * flush all data from mmap to cache
     */
    fun flush() {
        if (!canUse()) return
        val pairs = queryData()
        // A first value of -1 marks an error entry whose second value is its message, so (-1,
        // "msg") is reported and (2, json) is cached.
        val (errorPairs, usefulPairs) = pairs.partition { it.first == -1 }
        if (errorPairs.isNotEmpty()) {
            val exceptionCounts = ExceptionReporter2.exceptionCounts
            errorPairs.map { it.second }.filter { it.isNotBlank() }.forEach {
                ExceptionReporter2.reportException(
                    Exception(), SubType.QueryMmap, "MMAP query error", it
                )
            }
        }
        if (usefulPairs.isNotEmpty())
            CacheManager.batchAdd(usefulPairs)
        // Runs after batchAdd so useful entries reach the cache before the native store is
        // emptied, and error entries are dropped here as well.
        clearData()
    }

    /**
     * @param jsonString JSON string
     *
     * @return result (true is good)
     */
    fun insertData(jsonString: String, type: Int): Boolean {
        if (!loadSuccess) return false
        return nativeInsertData(jsonString, type)
    }

    fun queryData(): Array<Pair<Int, String>> {
        if (!loadSuccess) return emptyArray()
        return nativeQueryData()
    }

    fun clearData() {
        if (!loadSuccess) return
        nativeClearData()
    }

    fun checkAvailableSize(log: String): Boolean {
        return nativeCheckAvailable(log)
    }

    /**
     * True only when usable and resultCode equals 6, so a resultCode of 5 gives false.
     */
    fun shouldUseMMAP(resultCode: Int): Boolean {
        if (!canUse()) return false
        return resultCode == 6
    }


    private external fun nativeCreateMMAPFile(
        path: String,
        fileName: String,
        maxSize: Int,
        blockSize: Int
    ): Boolean

    private external fun nativeInitSuccess(): Boolean

    private external fun nativeInsertData(data: String, type: Int): Boolean

    private external fun nativeQueryData(): Array<Pair<Int, String>>

    private external fun nativeClearData()

    private external fun nativeCheckAvailable(data: String): Boolean

    /**
     * Declared after the field initializers, so it runs after loadSuccess is set to false, and if
     * the library never loaded, native file creation is skipped.
     */
    init {
        loadSuccess = libraryLoaded && nativeCreateMMAPFile(path, fileName, maxSize, blockSize)
    }
}
