/*
 * Packs the loose files of a log folder into a single logs.zip and unpacks it again, keeping each
 * file's modification time through the round trip. zipLogFiles sets the shared zipRoot before
 * calling addFilesToZip, whose entryName reads it, so entry names are relative to the folder being
 * zipped. Packing runs only while enabled is true; extraction can skip that check, which
 * LogManager does before it lists the folder in cleanUpLogs, getLogFilePaths and uploadLogs.
 * Errors while listing, unpacking and writing entries are caught and ignored.
 */
package com.dalveren.splogger

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

internal object LogZipper {
    /**
     * Zip, uploading and reupload files are left out, so files held by uploadLogs are never
     * packed; each packed file is deleted once its entry is written, leaving only logs.zip and the
     * skipped files.
     */
    fun zipLogFiles(path: String, zipFileName: String) {
        if (!enabled) return
        val files: List<File> = try {
            File(path).listFiles()
                ?.filter { it.extension != "zip" && !it.name.contains("uploading") && !it.name.contains("reupload") }
                ?.sortedWith(FileSizeComparator())
                ?.filterNotNull()
                ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
        if (files.isNotEmpty()) {
            // An existing logs.zip is removed before writing, and its contents are not merged into
            // the new archive, so callers unpack it first, as cleanUpLogs does.
            File(zipFileName).also {
                if (it.exists()) {
                    it.delete()
                }
            }
            zipRoot = File(path)
            ZipOutputStream(BufferedOutputStream(FileOutputStream(zipFileName))).use {
                it.addFilesToZip(files.toTypedArray())
            }
        }
    }

    @JvmSynthetic
    internal fun extractLogsZip(
        spLogsFolder: String,
        bypassEnabledCheck: Boolean = false
    ) {
        // bypassEnabledCheck lets LogManager unpack an existing logs.zip even while enabled is
        // false.
        if (!enabled && !bypassEnabledCheck) return
        try {
            val zipfile = File("$spLogsFolder${File.separatorChar}logs.zip")
            if (zipfile.exists()) {
                // The output path gets a trailing separator if it lacks one, e.g. "/logs" becomes
                // "/logs/".
                unzipFile(
                    zipfile,
                    if (!spLogsFolder.endsWith(File.separatorChar.toString())) {
                        "$spLogsFolder${File.separatorChar}"
                    } else {
                        spLogsFolder
                    }
                )
                // The archive is deleted after unpacking so the restored files are the only copy.
                zipfile.delete()
            }
        } catch (ignored: Exception) {
        }
    }

    private fun unzipFile(zipFile: File, outPath: String) {
        try {
            val zis = ZipInputStream(BufferedInputStream(BufferedInputStream(FileInputStream(zipFile))))
            zis.use {
                var ze: ZipEntry? = it.nextEntry
                val buffer = ByteArray(1024)
                while (ze != null) {
                    val fileName = ze.name
                    var newFile: File? = File(outPath, fileName)
                    // Stop at entries that would be extracted outside the target folder
                    if (!newFile!!.canonicalPath.startsWith(File(outPath).canonicalPath + File.separator)) {
                        break
                    }
                    if (ze.isDirectory) {
                        newFile.mkdirs()
                    } else {
                        newFile.parentFile?.mkdirs()
                        // On a name clash the existing file is kept and the entry is written
                        // beside it with the current time in milliseconds, e.g. "a.log" becomes
                        // "a-<ms>.log".
                        newFile = if (newFile.exists()) {
                            val suffix = newFile.extension
                            val prefix = newFile.nameWithoutExtension
                            val time = System.currentTimeMillis()
                            val fileParent: File? = newFile.parentFile
                            File(fileParent, "$prefix-$time.$suffix")
                        } else {
                            newFile
                        }
                        FileOutputStream(newFile).use { fos ->
                            var len: Int
                            // read returns -1 at the end of the current entry, not of the whole
                            // archive, so this loop copies one entry.
                            while ((zis.read(buffer, 0, buffer.size)).also { len = it } > -1) {
                                fos.write(buffer, 0, len)
                            }
                        }
                        zis.closeEntry()
                        // Restoring the entry time keeps age-based deletion and oldest-first
                        // ordering correct after unpacking.
                        newFile?.setLastModified(ze.time)
                    }
                    ze = zis.nextEntry
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Files are written one at a time and deleted after their entry closes; directories get an
     * entry ending in a separator, and then their contents are added recursively. An exception
     * ends the whole loop, so files not yet reached stay on disk.
     */
    private fun ZipOutputStream.addFilesToZip(files: Array<File>) {
        if (!enabled) return
        try {
            val buffer = ByteArray(1024)
            files.forEach {
                if (it.isFile) {
                    val entry = ZipEntry(entryName(it))
                    entry.time = it.lastModified()
                    putNextEntry(entry)
                    //file shall be compressed
                    FileInputStream(it).use { fis ->
                        var len: Int
                        while (fis.read(buffer).also { len = it } > 0) {
                            write(buffer, 0, len)
                        }
                        closeEntry()
                        it.delete()
                    }
                } else if (it.isDirectory) {
                    // recorded dir
                    putNextEntry(ZipEntry(entryName(it) + File.separatorChar))
                    closeEntry()
                    // recursive folder
                    addFilesToZip(it.listFiles() ?: arrayOf())
                }
            }
        } catch (e: Exception) {
        }
    }

    // Entry names keep the path below the zipped folder, so nested files unpack into their folders.
    private fun entryName(file: File): String =
        zipRoot?.let { file.relativeTo(it).invariantSeparatorsPath } ?: file.name

    /**
     * Off by default; while false, zipLogFiles and addFilesToZip return at once.
     */
    var enabled = false

    /**
     * Set by zipLogFiles when it has files to pack and kept afterwards; while null, entryName
     * falls back to the bare file name.
     */
    private var zipRoot: File? = null
}
