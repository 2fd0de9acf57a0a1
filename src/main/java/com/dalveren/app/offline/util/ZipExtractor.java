/*
 * Extracts every entry of a zip file into a target directory, creating folders as needed and
 * overwriting files that already exist. Each entry's resolved path must stay inside the target
 * directory, or extraction stops with a SecurityException; entries already written before that
 * point stay on disk.
 */
package com.dalveren.app.offline.util;

import android.annotation.SuppressLint;

import com.ixtefen.android.appkit.logging.AppLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class ZipExtractor {
    @SuppressLint("LogNotTimber")
    public static void unzip(@NotNull File zipFile, @NotNull File outputDir) throws IOException {
        // The trailing separator makes the prefix test exact, so a sibling folder such as out2
        // does not pass as inside out.
        String outputDirPath = outputDir.getCanonicalPath() + File.separator;
        AppLogger.info("OfflineResource Unzipping: " + zipFile.getPath() + " -> " + outputDirPath);

        // The zip stream and its underlying file are closed on both success and exception.
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry = zis.getNextEntry();
            byte[] buffer = new byte[8192];

            while (entry != null) {
                String entryName = entry.getName();

                // Path traversal protection
                File outFile = new File(outputDir, entryName);
                // Canonical form resolves .. segments and links, so an entry like ../x is caught
                // after resolution rather than by its raw name.
                String canonicalPath = outFile.getCanonicalPath();
                // The prefix comparison is case-sensitive because ignoreCase is false.
                if (!StringsKt.startsWith(canonicalPath, outputDirPath, false)) {
                    throw new SecurityException("Zip entry outside target dir: " + entryName);
                }

                if (entry.isDirectory()) {
                    outFile.mkdirs();
                } else {
                    // Missing parent folders are created here because an archive may list a file
                    // before its directory entry, or without one.
                    File parent = outFile.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    // Replace any existing file
                    if (outFile.exists()) {
                        outFile.delete();
                    }
                    try (FileOutputStream fos = new FileOutputStream(outFile)) {
                        int len;
                        // read returns -1 at the end of the current entry, not of the whole
                        // archive, so each pass of this loop copies exactly one entry.
                        while ((len = zis.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                    }
                }
                entry = zis.getNextEntry();
            }
        }
        AppLogger.info("OfflineResource Unzip completed successfully");
    }
}
