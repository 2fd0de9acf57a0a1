// Stand-in for AndroidP7zip's com.hzy.lib7z.Z7Extractor (native p7zip): extracts 7z archives with Apache Commons Compress.
package com.hzy.lib7z;

import android.content.res.AssetManager;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.utils.SeekableInMemoryByteChannel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class Z7Extractor {

    public static final int RESULT_OK = 0;
    public static final int RESULT_ERROR = 1;

    private Z7Extractor() {
    }

    /**
     * Extracts the archive at filePath into outPath; the callback hears the start, the number of
     * entries, each entry, and the end. Returns RESULT_OK or RESULT_ERROR.
     */
    public static int extractFile(String filePath, String outPath, IExtractCallback callback) {
        if (filePath == null || !new File(filePath).isFile()) {
            return fail(callback, "file not found: " + filePath);
        }
        try (SevenZFile sevenZFile = new SevenZFile(new File(filePath))) {
            return extract(sevenZFile, outPath, callback);
        } catch (IOException e) {
            return fail(callback, e.getMessage());
        }
    }

    /**
     * Extracts the archive fileName of the app's assets into outPath, as extractFile does.
     */
    public static int extractAsset(AssetManager assetManager, String fileName, String outPath,
                                   IExtractCallback callback) {
        byte[] data;
        try (InputStream in = assetManager.open(fileName)) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[16 * 1024];
            int read;
            while ((read = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            data = buffer.toByteArray();
        } catch (IOException e) {
            return fail(callback, e.getMessage());
        }
        try (SevenZFile sevenZFile = new SevenZFile(new SeekableInMemoryByteChannel(data))) {
            return extract(sevenZFile, outPath, callback);
        } catch (IOException e) {
            return fail(callback, e.getMessage());
        }
    }

    private static int extract(SevenZFile sevenZFile, String outPath, IExtractCallback callback)
            throws IOException {
        if (callback != null) {
            callback.onStart();
        }
        File outDir = new File(outPath);
        if (!outDir.isDirectory() && !outDir.mkdirs()) {
            return fail(callback, "can't create " + outPath);
        }
        int count = 0;
        for (SevenZArchiveEntry ignored : sevenZFile.getEntries()) {
            count++;
        }
        if (callback != null) {
            callback.onGetFileNum(count);
        }
        String outCanonical = outDir.getCanonicalPath() + File.separator;
        byte[] chunk = new byte[16 * 1024];
        SevenZArchiveEntry entry;
        while ((entry = sevenZFile.getNextEntry()) != null) {
            File target = new File(outDir, entry.getName());
            // Entries may not leave the output folder.
            if (!target.getCanonicalPath().startsWith(outCanonical)) {
                return fail(callback, "bad entry " + entry.getName());
            }
            if (entry.isDirectory()) {
                target.mkdirs();
                continue;
            }
            File parent = target.getParentFile();
            if (parent != null && !parent.isDirectory()) {
                parent.mkdirs();
            }
            try (OutputStream out = new FileOutputStream(target)) {
                int read;
                while ((read = sevenZFile.read(chunk)) != -1) {
                    out.write(chunk, 0, read);
                }
            }
            if (callback != null) {
                callback.onProgress(entry.getName(), entry.getSize());
            }
        }
        if (callback != null) {
            callback.onSucceed();
        }
        return RESULT_OK;
    }

    private static int fail(IExtractCallback callback, String message) {
        if (callback != null) {
            callback.onError(RESULT_ERROR, message);
        }
        return RESULT_ERROR;
    }
}
