/*
 * Packs existing files into one archive at outputPath: a zip with one entry per file, or, with
 * isGzip, a single gzip stream holding all inputs concatenated. zipDirectory gathers the regular
 * files directly inside a directory, without recursing, and zips them. Any IOException is logged
 * and reported as false.
 */
package com.dalveren.luban.common.utils.file

import com.dalveren.luban.base.logger.LLog
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.Deflater
import java.util.zip.GZIPOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object ZipUtil {

fun zipFiles(outputPath: String, allFiles: List<String>, isGzip: Boolean): Boolean {
    try {
        val outputFile = File(outputPath)
        // An existing file is overwritten when the output stream opens.
        if (!outputFile.exists()) {
            outputFile.parentFile?.mkdirs()
            outputFile.createNewFile()
        }

        val zos = if (isGzip) {
            GZIPOutputStream(BufferedOutputStream(FileOutputStream(outputFile)))
        } else {
            ZipOutputStream(BufferedOutputStream(FileOutputStream(outputFile)))
        }

        val sourceFiles = mutableListOf<File>()
        // Missing paths are skipped silently; if none remain, an empty archive is written and true
        // returned.
        allFiles.filter {
            File(it).exists()
        }.forEach { path ->
            sourceFiles.add(File(path))
        }

        // use closes the stream even when copying fails, which also writes the archive trailer.
        zos.use {
            for (sFile in sourceFiles) {
                if (!isGzip) {
                    (it as? ZipOutputStream)?.putNextEntry(ZipEntry(sFile.name))
                    (it as? ZipOutputStream)?.setLevel(Deflater.BEST_COMPRESSION)
                }
                sFile.inputStream().use { input ->
                    input.copyTo(out = it, bufferSize = 20 * 1024)
                }
                it.flush()
                if (!isGzip) {
                    (it as? ZipOutputStream)?.closeEntry()
                }
            }
        }

        return true
    } catch (e: IOException) {
        LLog.print("COMMON_ZipUtil", "outputPath: $outputPath $e")
        return false
    }
}

fun zipDirectory(dir: String, outputPath: String): Boolean {
    // listFiles returns null for a missing path or a non-directory, giving an empty list.
    val files = File(dir).listFiles() ?: arrayOf()
    val allFiles = files.filter {
        it.exists()
    }.filter {
        it.isFile
    }.map {
        it.absolutePath
    }
    return zipFiles(outputPath, allFiles, false)
}
}
