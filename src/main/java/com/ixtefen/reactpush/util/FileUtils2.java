/*
 * Static file helpers for permission repair, recursive delete and listing, reading a raw resource,
 * parsing a plugin manifest with PixelDensity.gson, and extracting 7z and zip archives. extract7z
 * turns the extractor's callback into a blocking call by waiting on a latch that ExtractListener
 * releases. unzipFile streams entries with the same canonical-path containment check that
 * CancellableDownload.unzip uses.
 */
package com.ixtefen.reactpush.util;

import android.content.Context;

import com.ixtefen.reactpush.PixelDensity;
import com.ixtefen.reactpush.data.PluginManifest;
import com.hzy.lib7z.Z7Extractor;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class FileUtils2 {
    // recursively makes a file or directory tree readable and writable
    public static void makeWritable(File file){
        // A null file is ignored. Any Throwable, including a null listing from listFiles, is
        // logged and ends the walk.
        if(file == null) return;

        try {
            if(file.isFile()){
                if(!file.canRead()){
                    file.setReadable(true);
                }
                if(!file.canWrite()){
                    file.setWritable(true);
                }
            }else if(file.isDirectory()){
                for(File f: file.listFiles()){
                    makeWritable(f);
                }
                if(!file.canRead()){
                    file.setReadable(true);
                }
                if(!file.canWrite()){
                    file.setWritable(true);
                }
            }
        } catch(Throwable ignore) {
            PixelDensity.logger.error(ignore);
        }
    }

    /**
     * Files are deleted directly, while a directory's contents are deleted depth-first before the
     * directory itself. Delete results are not checked, and a path that is neither a file nor a
     * directory is left alone.
     */
    public static void deleteRecursively(File dir) {
        if(dir.isFile()) {
            dir.delete();
            return;
        }

        if(dir.isDirectory()) {
            File[] contents = dir.listFiles();
            for(File item : contents) {
                deleteRecursively(item);
            }
            dir.delete();
        }
    }

    // collects the paths of all files below the directory
    public static HashSet listFilePaths(File directory) {
        HashSet fileListPaths  = new HashSet();
        // A null listing, for a missing path or a non-directory, yields an empty set. Directories
        // add only their files, so empty subdirectories contribute nothing.
        File[] files = directory.listFiles();

        if(files != null) {
            for (File file : directory.listFiles()) {
                if (file.isFile()) {
                    fileListPaths.add(file.getPath());
                } else {
                    fileListPaths.addAll(FileUtils2.listFilePaths(file));
                }
            }
        }

        return  fileListPaths;
    }

    /**
     * Returns only the first line of the raw resource, or null when the resource is empty;
     * try-with-resources closes the reader.
     */
    public static String readRawResource(int resource, Context context) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(resource))))
        {
            String line = reader.readLine();
            return line;
        }
    }

    /**
     * Throws IOException when the file cannot be opened.
     */
    public static PluginManifest readPluginManifest(File manifest) throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader(manifest)))
        {
            return PixelDensity.gson.fromJson(reader, PluginManifest.class);
        }
    }

    /**
     * Blocks the caller until the listener or the catch below counts the latch down, then returns
     * the stored result; an InterruptedException from await propagates.
     */
    public static boolean extract7z(String zipPath, String destpath) throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        AtomicBoolean result = new AtomicBoolean(false);

        try {
            Z7Extractor.extractFile(zipPath, destpath, new ExtractListener(result, latch));
        } catch (Throwable e) {
            PixelDensity.logger.error(e);
            result.set(false);
            latch.countDown();
        }

        latch.await();

        boolean succeeded = result.get();
        return succeeded;
    }

    /**
     * Aborts with IOException at the first entry that resolves outside destpath, and entries
     * extracted before it stay written.
     */
    public static void unzipFile(File zipfile, String destpath) throws IOException {
        FileInputStream fis = new FileInputStream(zipfile);
        BufferedInputStream bis = new BufferedInputStream(fis);

        PixelDensity.logger.debug("Extracting ZIP file to " + destpath);

        ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(bis));

        byte[] arrayOfByte = new byte[1024];

        try {

        while (true) {
            ZipEntry entry = zipInputStream.getNextEntry();

            if (entry == null) {
                break;
            }

            String filename = entry.getName();

            // destpath is joined to entry names by plain concatenation, so it must end with a
            // separator. "/data/out/" plus "a/b.js" gives "/data/out/a/b.js", while "/data/out"
            // plus "a.js" gives "/data/outa.js", which the check below rejects.
            File entryFile = new File(destpath + filename);

            File resolvedPath =  new File(destpath);

            String entryCanon = entryFile.getCanonicalPath();
            String resolvedPathCanon = resolvedPath.getCanonicalPath();

            if (!entryCanon.equals(resolvedPathCanon) && !entryCanon.startsWith(resolvedPathCanon + File.separator)) {
                // detected zip slip, would rather cancel than let it continue
                zipInputStream.closeEntry();
                zipInputStream.close();
                PixelDensity.logger.info("Extracting ZIP file failed to " + destpath);
                throw new IOException(String.format("Found Zip Path Traversal Vulnerability with %s, %s", entryCanon, destpath));
            }

            if (entry.isDirectory()) {
                entryFile.mkdirs();
                continue;
            }

            File parent = entryFile.getParentFile();
            parent.mkdirs();
            // Opens the same concatenated path as entryFile, and an existing file there is
            // overwritten.
            FileOutputStream fileOutputStream = new FileOutputStream(destpath + filename);
            try {

            int n = 0;
            while((n = zipInputStream.read(arrayOfByte, 0, 1024)) > -1) {
                fileOutputStream.write(arrayOfByte, 0, n);
            }

            } finally {
                fileOutputStream.close();
            }

            zipInputStream.closeEntry();
        }
        } finally {
            // The archive is closed on every exit, and fis and bis close with it through the
            // wrapper chain.
            zipInputStream.close();
        }
    }
}
