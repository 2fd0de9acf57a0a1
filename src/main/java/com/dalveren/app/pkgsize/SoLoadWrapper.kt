/*
 * Loads native libraries by name, taking them from the app's native library folder when present
 * there and otherwise from a folder extracted from a single compressed archive. Public entry
 * points run innerLoad under the object's lock; innerLoad picks the system loader, an
 * already-extracted file, or a fresh extraction followed by loading. Extracted files are checked
 * against an MD5-and-size record from assets, and their ELF DT_NEEDED dependencies are loaded
 * first, recursively. Dependency lists are cached per file name, and the list of candidate library
 * files is built once on first use.
 */
package com.dalveren.app.pkgsize

import android.annotation.SuppressLint
import android.content.Context
import com.ixtefen.android.appkit.logging.AppLogger
import com.ixtefen.reactpush.util.FileUtils2
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hzy.lib7z.IExtractCallback
import com.hzy.lib7z.Z7Extractor
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.asm.fix.loadlibrary.RelinkerLoader
import com.dalveren.app.util.TimeLogger
import com.dalveren.luban.common.utils.encrypt.Md5Utils
import com.facebook.soloader.MinElf
import java.io.BufferedReader
import java.io.File
import java.io.InputStream
import java.io.InputStreamReader
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

internal fun log(msg: String) {
    AppLogger.c("SoLoadWrapper $msg")
}

/**
 * The anonymous TypeToken subclass keeps the full generic type, so a call like
 * fromJson<List<FileRecord>> yields typed elements rather than raw maps.
 */
inline fun <reified T> Gson.fromJson(json: String): T {
    return fromJson(json, object : TypeToken<T>() {}.type)
}

/**
 * Reads every line into memory; use closes the reader, and with it this stream, once reading ends.
 */
internal fun InputStream.toLines(): List<String> {
    return mutableListOf<String>().also { lines ->
        BufferedReader(InputStreamReader(this)).use {
            lines.addAll(it.readLines())
        }
    }
}

object SoLoadWrapper {
    val context: Context by lazy {
        ShopeeApplication.getInstance().applicationContext
    }

    internal val compressedLibFile: File by lazy {
        File(context.applicationInfo.nativeLibraryDir, "libcompressed.so")
    }

    /**
     * The folder name is the MD5 of the compressed archive, so a changed archive maps to a new,
     * empty folder and forces a fresh extraction.
     */
    internal val decompressedDir: File by lazy {
        val compressedLibMd5 = Md5Utils.md5File(
            compressedLibFile
        )
        File(context.applicationInfo.dataDir, "decompressed_so/$compressedLibMd5")
    }

    // libraries that are always loaded through the system loader
    val blackList: List<String> by lazy {
        emptyList<String>()
    }

    /**
     * Keyed by MD5; when several records share an MD5, groupBy keeps only the first.
     */
    private val compressionRecord by lazy {
        val json = context.assets.open("perf/so_compression_log.json").readBytes().toString(Charsets.UTF_8)
        log("get compressionRecord content: $json")
        Gson().fromJson<List<FileRecord>>(json).groupBy { it.md5 }.mapValues { it.value.first() }
    }

    /**
     * Cache of resolved dependency files, keyed by file name only, so two files with the same name
     * share one entry.
     */
    private val dependenciesMap = ConcurrentHashMap<String, List<File>>()

    /**
     * Snapshot taken on first use: extracted files come first, then the native library folder;
     * files added later are not seen.
     */
    private val getAllSoList by lazy {
        mutableListOf<File>().apply {
            decompressedDir.listFiles()?.toList()?.apply {
                addAll(this)
            }

            File(context.applicationInfo.nativeLibraryDir).listFiles()?.toList()?.apply {
                addAll(this)
            }
        }
    }

    // check whether the file is valid
    private fun checkFile(file: File): Boolean {
        // Valid only when the MD5 appears in the record and the recorded size equals the file
        // length; an unknown MD5 fails at once.
        val md5 = Md5Utils.md5File(
            file
        )
        val fileRecord = compressionRecord[md5] ?: run {
            log("SoLoadWrapper Can not find the file${file.name} with md5 $md5 in json")
            return false
        }
        val result = fileRecord.size == file.length()
        log("SoLoadWrapper $result to checkFile ${file.name} with md5 $md5, $fileRecord , in ${context.applicationInfo.nativeLibraryDir}")
        return result
    }

    private fun ensureCompressedLibExist() {
        if (!compressedLibFile.exists()) {
            // The message lists the parent and grandparent folder contents so the log shows what
            // the native library folder actually held.
            throw UnsatisfiedLinkError(
                "SoLoadWrapper Failed to find the compressed lib file ${compressedLibFile}, " +
                        "parent files:${compressedLibFile.parentFile.listFiles().toList()}, " +
                        "parent of parent files:${compressedLibFile.parentFile.parentFile.listFiles().toList()}"
            )
        }
    }

    private fun getSystemLibFile(libName: String) = File(context.applicationInfo.nativeLibraryDir, "lib$libName.so")

    @SuppressLint("LogNotTimber")
    private fun loadLibraryWithFallback(libName: String) {
        // If the system loader throws and RelinkerLoader.useRelinker is false, the original error
        // is rethrown unchanged.
        try {
            System.loadLibrary(libName)
        } catch (t: Throwable) {
            if (!RelinkerLoader.useRelinker) {
                throw t
            }
            RelinkerLoader.loadLibrary(libName)
        }
    }

    // stack traces are intentionally suppressed
    private fun printStackTrace(t: UnsatisfiedLinkError) {
    }

    private fun loadWithDependencies(file: File): Boolean {
        // In case of the loaded file is system lib folder
        if (file.absolutePath.startsWith(context.applicationInfo.nativeLibraryDir)) {
            // Strips the "lib" prefix and ".so" suffix: "libfoo.so" becomes "foo".
            val libName = file.name.substring(3, file.name.length - 3)
            loadLibraryWithFallback(libName)
            return true
        }

        // Only check the file in decompressed_so folder.
        if (file.absolutePath.startsWith(decompressedDir.absolutePath)) {
            // Check whether the file is valid or not
            if (!checkFile(
                    file
                )
            ) {
                val md5 = Md5Utils.md5File(
                    file
                )
                throw IllegalArgumentException("SoLoadWrapper Failed to validate the file ${file.name}, md5: $md5")
            }
        }

        // Resolved once per file name; later calls reuse the cached list without reading the ELF
        // again.
        val elfDependencies = dependenciesMap.getOrPut(file.name) {
            val needResovledName = MinElf.extract_DT_NEEDED(file).run {
                if (isEmpty()) {
                    emptyList()
                } else {
                    toList().asReversed()
                }
            }

            // Matching keeps getAllSoList order, and a name found in both folders yields two
            // entries.
            getAllSoList.filter {
                needResovledName.contains(it.name)
            }.toMutableList().run {
                val initFiles = mutableListOf<String>().apply {
                    this@run.forEach {
                        val absolutePath = it.absolutePath
                        // The prefix ends at the first dot in the file name. For
                        // "/data/lib/libfoo.so" it is "/data/lib/libfoo", which yields candidates
                        // "/data/lib/libfoo_init.so" and "/data/lib/libfooinit.so".
                        val realPrefixAbsolutePath = absolutePath.substring(0, absolutePath.indexOf(".", absolutePath.lastIndexOf(File.separatorChar) + 1))
                        addAll(
                            listOf("${realPrefixAbsolutePath}_init.so", "${realPrefixAbsolutePath}init.so")
                        )
                    }
                }.map { File(it) }.filter { it.exists() }

                // Existing init companions go to the front so they load before the plain
                // dependencies.
                addAll(0, initFiles)
                // Drops the file itself so it never appears as its own dependency.
                filter {
                    it.absolutePath != file.absolutePath
                }
            }
        }

        log("loadWithDependencies ${file.absolutePath} and get dependencies: ${elfDependencies.run { joinToString { it.name } }}")
        // map runs every dependency load before any checks the results, so one failure does not
        // stop the others from loading.
        val dependenciesRet = elfDependencies.map {
            val depRet = loadWithDependencies(it)
            depRet
        }.any {
            !it
        }

        log("loadWithDependencies start load so: ${file.absolutePath}")
        try {
            // The file is still loaded when a dependency failed; that failure only changes the
            // returned value.
            System.load(file.absolutePath)
        } catch (t: UnsatisfiedLinkError) {
            printStackTrace(t)
            log("Failed to load so ${file.absolutePath}")
            return false
        }
        log("loadWithDependencies success to load so: ${file.absolutePath}")
        // False when any dependency failed, which makes loadWithRetry try the whole chain again.
        return !dependenciesRet
    }

    private fun loadWithRetry(file: File): Boolean {
        var retryTime = 3
        var result = loadWithDependencies(file)
        // Post-decrement allows up to three retries after the first attempt, four attempts in all;
        // success on the second attempt leaves retryTime at 2, logged as 1 retry.
        while (!result && retryTime-- > 0) {
            log("loadWithRetry $retryTime for ${file.absolutePath}")
            result = loadWithDependencies(file)
        }

        if (!result) {
            throw UnsatisfiedLinkError("Still failed to load ${file.absolutePath} after retry")
        }
        log("loadWithRetry result success: $result, retried ${3 - retryTime} times for ${file.absolutePath}")
        return result
    }

    @Synchronized
    private fun innerLoad(libName: String): Boolean {
        // system and black list
        if (blackList.contains("lib$libName.so") || getSystemLibFile(libName).exists()) {
            loadLibraryWithFallback(libName)
            return true
        }

        // check the decompressed file
        val decompressedFile = File(decompressedDir, "lib$libName.so")
        // An existing file means extraction already happened for this archive.
        if (decompressedFile.exists()) {
            return loadWithRetry(decompressedFile)
        }

        ensureCompressedLibExist()

        // unzip only once
        if (decompressedDir.exists()) {
            throw UnsatisfiedLinkError("SoLoadWrapper Failed to find so lib$libName.so")
        }
        // measureTime hands back the block's result, here the Boolean from unzip.
        val unzipSucc = TimeLogger.measureTime("SoLoadWrapper unzip action") {
            // Clears the whole decompressed_so root first, removing folders left by earlier
            // archives with other MD5 values.
            val rootDir = File(context.applicationInfo.dataDir, "decompressed_so")
            try {
                FileUtils2.deleteRecursively(rootDir)
            } catch (t: Exception) {
                //Ignore
            }
            unzip(
                compressedLibFile,
                decompressedDir
            )
        }

        // throw if unzip did not succeed
        if (!unzipSucc) {
            throw RuntimeException("SoLoadWrapper Failed to unzip ${compressedLibFile} to $decompressedDir")
        }

        // The requested file is not checked for existence after extraction; a missing file
        // surfaces as a failure inside loadWithRetry.
        return loadWithRetry(decompressedFile)
    }

    /**
     * Wipes and recreates the output folder before extracting; the result is the flag as it stands
     * when extractFile returns.
     */
    internal fun unzip(inputFile: File, outputFile: File): Boolean {
        val countDownLatch = CountDownLatch(1)
        val unzipResult = AtomicBoolean(false)
        try {
            FileUtils2.deleteRecursively(outputFile)
        } catch (t: Exception) {
            //Ignore
        }
        outputFile.mkdirs()
        Z7Extractor.extractFile(
            inputFile.absolutePath,
            outputFile.absolutePath,
            object : IExtractCallback {
                override fun onGetFileNum(fileNum: Int) {
                    // no-op
                }

                override fun onProgress(name: String, size: Long) {
                    // no-op
                }

                override fun onError(errorCode: Int, message: String) {
                    log("SoLoadWrapper extractFile $inputFile onError, errorCode :$errorCode, message :$message")
                    unzipResult.set(false)
                }

                override fun onStart() {
                    log("SoLoadWrapper extractFile $inputFile onStart")
                }

                override fun onSucceed() {
                    log("SoLoadWrapper extractFile $inputFile onSucceed")
                    // Only this callback sets the flag to true; onError leaves it false.
                    unzipResult.set(true)
                    countDownLatch.countDown()
                }
            })
        return unzipResult.get()
    }

    /**
     * Used only in the timing labels; while it stays 0, the label shows the raw current time in
     * milliseconds.
     */
    var appStartTs = 0L

    @JvmStatic
    fun preload() {
        val decompressedFile = decompressedDir
        if (!decompressedFile.exists()) {
            try {
                FileUtils2.deleteRecursively(decompressedFile)
            } catch (t: Exception) {
                //Ignore
            }
            val unzipSucc = unzip(
                compressedLibFile,
                decompressedFile
            )
            if (!unzipSucc) {
                throw RuntimeException("failed to unzip $compressedLibFile to $decompressedFile")
            }
        }
    }

    @JvmStatic
    @Synchronized
    fun wrapLoadLibrary(libName: String) {
        TimeLogger.measureTime("SoLoadWrapper wrapLoadLibrary $libName after ${System.currentTimeMillis() - appStartTs}ms") {
            innerLoad(
                libName
            )
        }
    }

    @JvmStatic
    @Synchronized
    fun wrapFBLoadLibrary(libName: String): Boolean {
        TimeLogger.measureTime("SoLoadWrapper wrapLoadLibrary $libName after ${System.currentTimeMillis() - appStartTs}ms") {
            innerLoad(
                libName
            )
        }
        return true
    }
}
