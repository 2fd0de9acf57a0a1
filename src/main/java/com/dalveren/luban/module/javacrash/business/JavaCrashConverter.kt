/*
 * Turns java crash temp folders into report JSON files, and zips leftover extra data.
 * convertHistory walks each folder under the temp cache and picks out its .json, log and .zip
 * files. It hands the parsed PortalInfo to convertCrash, which writes the report through
 * writeCrashJson and then disposes of the temp folder whatever the outcome. Report names ending in
 * _M carry an injected code version, which convertHistory passes to the module. convertExtraData
 * is separate: it packs an _M directory into a sibling zip once no .json remains in it.
 */
package com.dalveren.luban.module.javacrash.business

import android.util.Base64
import com.dalveren.luban.base.filecache.extension.readText
import com.dalveren.luban.base.filecache.extension.tryAppendWriter
import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.file.ZipUtil
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.module.portal.BasePortalModule2
import com.dalveren.luban.threads.logException
import java.io.File
import java.io.FileInputStream
import java.io.IOException

// 将 java crash 临时目录转换为待上报文件
object JavaCrashConverter {

    /**
     * Built by TempCacheFactory on first access, under synchronization; the factory also creates
     * the directory on disk.
     */
    private val tempCache by synchronizedLazy(TempCacheFactory)

    /**
     * A folder is converted only when it holds a .json file. If several do, the last one listed
     * supplies both portalInfo and the report name.
     */
    fun convertHistory(reportPath: String, module: BasePortalModule2) {
        val tempPath: String = tempCache.getPath()
        LLog.i("JAVA_CRASH_Converter", "convertHistory $tempPath")
        File(tempPath).listFiles(DeletedFileFilter())?.forEach { tempFolder ->
            var portalInfo: PortalInfo? = null
            var json: File? = null
            var log: File? = null
            var zip: File? = null

            tempFolder.listFiles()?.forEach { file ->
                when {
                    file.path.endsWith(".json") -> {
                        portalInfo = file.readText().also {
                            if (AppContext.isInitialized) {
                                LLog.v(
                                    "JAVA_CRASH_Converter",
                                    "listFiles forEach json_content $it"
                                )
                            }
                        }.let {
                            SafeGson.fromJsonSafely(PortalInfo::class.java, it)
                        }
                        json = file
                    }
                    file.name == "log_fd_memory.txt" -> {
                        log = file
                    }
                    file.path.endsWith(".zip") -> {
                        zip = file
                    }
                    else -> {

                    }
                }
            }
            if (AppContext.isInitialized) {
                LLog.v(
                    "JAVA_CRASH_Converter",
                    "listFiles forEach $portalInfo $json $log $zip"
                )
            }

            val jsonFile = json
            if (jsonFile != null) {
                val fileName = jsonFile.nameWithoutExtension
                // Removed so that an existing zip is not packed into the new one that
                // writeCrashJson may build in this same folder.
                zip?.delete()
                LLog.i("JAVA_CRASH_Converter", "convert history temp crash $fileName")

                // A null portalInfo makes convertCrash write nothing, while the folder is still
                // disposed of.
                convertCrash(portalInfo, tempFolder.path, reportPath, fileName)?.let{ reportFile ->
                    val isMatch = reportFile.nameWithoutExtension.endsWith("_M")
                    if (isMatch) {
                        val arrs = reportFile.name.split("_")
                        if (arrs.size > 3) {
                            module.onConvertHistory(reportFile.path, arrs[arrs.size - 2])
                        } else {
                            module.onConvertHistory(reportFile.path, "NoId")
                        }
                    } else {
                        module.onConvertHistory(reportFile.path, "NoId")
                    }
                }
            }
        }
    }

    /**
     * Returns null when info is null or when writing throws. In every case the finally block
     * disposes of the temp folder at path.
     */
    fun convertCrash(info: PortalInfo?, path: String, reportPath: String, fileName: String): File? {
        return try {
            info?.let { writeCrashJson(it, path, reportPath, fileName) }
        } catch (throwable: Throwable) {
            throwable.logException()
            null
        } finally {
            deleteFile(File(path))
        }
    }

    private fun writeCrashJson(
        info: PortalInfo,
        path: String,
        reportPath: String,
        fileName: String
    ): File? {

        var fName = fileName

        // Set from autoStart by JavaCrashTask.run. Only when it is true is the whole temp folder
        // zipped into itself as <fileName>.zip and attached, Base64 encoded, to the first portal
        // entry.
        if (JavaCrashTask.isAttributeSampled) {
            val outputfile = File("$path/$fileName.zip")
            val zipSuccess =
                ZipUtil.zipDirectory(path, outputfile.absolutePath)
            if (zipSuccess) {
                var inputFile: FileInputStream? = null
                val file64: String? =
                    try {
                        inputFile = FileInputStream(outputfile)
                        // The buffer is sized from available(), and the count returned by read
                        // bounds what gets encoded.
                        val buffer = ByteArray(inputFile.available())
                        Base64.encodeToString(buffer, 0, inputFile.read(buffer), Base64.NO_WRAP)
                    } catch (e: Exception) {
                        LLog.e("FileUtils", e, "fileToBase64 failed ")
                        null
                    } finally {
                        try {
                            inputFile?.close()
                        } catch (e: IOException) {
                            // 忽略关闭异常
                        }
                    }

                // An empty portalEntryList makes get(0) throw, which convertCrash catches and
                // turns into a null result.
                info.portalEntryList?.get(0)?.zipData = file64
            }
            if (AppContext.isInitialized) {
                LLog.v(
                    "JAVA_CRASH_Converter",
                    "convert temp crash encode base64 success $zipSuccess"
                )
            }
        }
        val version = info.portalEntryList?.get(0)?.injectedCodeVersion

        if (version != null) {
            // For example, fileName crash_42 with version 7 becomes crash_42_7_M, the suffix that
            // convertHistory and convertExtraData look for.
            fName = "${fileName}_${version}_M"
        }
        val file = File("$reportPath/${fName}.json")
        // Write errors go to WriteFileErrorLogge. The file is returned only when tryAppendWriter
        // reports success.
        val isSuccess = file.tryAppendWriter({
            it.append(SafeGson.toJsonSafely(info))
            it.flush()
        }, WriteFileErrorLogge)

        return if (isSuccess) {
            if (AppContext.isInitialized) {
                LLog.v("JAVA_CRASH_Converter", "write ${file.absolutePath} success!")
            }
            file

        } else null
    }

    /**
     * Gives a zip only for an existing directory named with _M that contains files but no .json.
     * An empty directory, or any .json child, gives null.
     */
    fun convertExtraData(path: File): File? {
        return try {
            if (!path.exists() || !path.isDirectory || !path.name.endsWith("_M")) {
                null
            } else {
                var fd = false
                path.listFiles()?.forEach {
                    if (it.name.endsWith(".json")) {
                        LLog.v(
                            "JAVA_CRASH_Converter",
                            "${it.absolutePath} has not been reported"
                        )
                        // A remaining .json means the crash report is still pending, so the
                        // directory is left untouched.
                        return null
                    }
                    fd = true
                }
                var targetFile: File? = null
                if (fd) {
                    LLog.i(
                        "JAVA_CRASH_Converter",
                        "convert java crash extra files in ${path.absolutePath}"
                    )
                    // The zip sits beside the directory, so a directory x_M yields x_M.zip; any
                    // existing one is removed first.
                    targetFile = File("${path.absolutePath}.zip")
                    if (targetFile.exists()) {
                        targetFile.delete()
                    }
                    if (
                        ZipUtil.zipDirectory(
                            path.absolutePath,
                            targetFile.absolutePath
                        )
                    ) {
                        // The source directory is disposed of only after a successful zip. On
                        // failure, null is returned and the directory stays.
                        deleteFile(path)
                    } else {
                        targetFile = null
                    }
                }
                targetFile
            }
        } catch (e: Throwable) {
            LLog.w("JAVA_CRASH_Converter", "convertExtraData error: $e")
            null
        }
    }

    /**
     * With AppContext initialized, the file is only renamed with a .deleted suffix; otherwise it
     * is removed recursively.
     */
    private fun deleteFile(file: File) {
        if (AppContext.isInitialized) {
            file.renameTo(File("${file.absolutePath}.deleted"))
        } else {
            file.deleteRecursively()
        }
        if (AppContext.isInitialized) {
            LLog.v("JAVA_CRASH_Converter", "delete ${file.absolutePath}")
        }
    }
}
