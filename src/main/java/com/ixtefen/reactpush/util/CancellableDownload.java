/*
 * Sits between FileSync and the caller's listener and adds cancellation. It registers itself as
 * FileSync's listener, and start calls startDownload. Each callback sets finished and then drops
 * the result silently if cancelled is already set. Extraction failures reach the caller as
 * onFailure2 with code -40, while FileSync failures are forwarded unchanged.
 */
package com.ixtefen.reactpush.util;

import com.facebook.react.modules.network.ProgressListener;
import com.ixtefen.reactpush.PixelDensity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;

// downloads an archive and extracts it into path
public final class CancellableDownload implements FileSync.DownloadListener, DownloadTask {
    /**
     * Only cancel sets this; once it is true, neither callback forwards anything to listener.
     */
    public final AtomicBoolean cancelled;
    public final FileSync downloader;
    public final String path;
    /**
     * Either callback sets this before checking cancelled, so a cancel that arrives after
     * completion returns false.
     */
    public final AtomicBoolean finished;
    public final FileSync.DownloadListener listener;

    public CancellableDownload(OkHttpClient client, String url, String path, String outPath, FileSync.DownloadListener listener) {
        cancelled = new AtomicBoolean(false);
        finished = new AtomicBoolean(false);
        // url becomes FileSync's url, which is where the downloaded file is written, and outPath
        // becomes its destPath, which is the address the request fetches.
        downloader = new FileSync(client, url, outPath, this);
        this.path = path;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(File bundle) {
        finished.set(true);
        if (cancelled.get()) return;
        try {
            // An IOException from extraction or from listener.onSuccess itself lands in the catch
            // below and is reported as -40.
            unzip(bundle.getPath(), path);

            listener.onSuccess(bundle);
        } catch (IOException e) {
            PixelDensity.logger.info(new StringBuilder("Failed to extract ").append(bundle.getPath()).append(" to ").append(path).toString());
            listener.onFailure2(null, new DownloadException(-40, e.getMessage() != null ? e.getMessage() : "Unknown IOException"));
        }
    }

    // extracts the zip archive into path, refusing entries that resolve outside of it
    public static void unzip(String file, String path) throws IOException {
        PixelDensity.logger.info("Extracting: " + file + " to " + path);

        FileInputStream fis = new FileInputStream(file);

        ZipInputStream stream = new ZipInputStream(new BufferedInputStream(fis));
        try {
        byte[] arrayOfByte = new byte[1024];

        while (true) {
            ZipEntry entry = stream.getNextEntry();
            if (entry == null) break;

            String filename = entry.getName();

            File entryFile = new File(path, filename);

            File resolvedPath =  new File(path);

            // Canonical paths resolve "..", "." and links before the prefix test, and the appended
            // separator stops a sibling such as path + "x" from passing; an entry "../evil" under
            // /data/out becomes /data/evil and throws.
            String entryCanon = entryFile.getCanonicalPath();
            String resolvedPathCanon = resolvedPath.getCanonicalPath();

            if (!entryCanon.equals(resolvedPathCanon) && !entryCanon.startsWith(resolvedPathCanon + File.separator)) {
                // detected zip slip, would rather cancel than let it continue
                stream.closeEntry();
                stream.close();
                PixelDensity.logger.info("Extracting ZIP file failed to " + path);
                throw new IOException(String.format("Found Zip Path Traversal Vulnerability with %s, %s", entryCanon, path));
            }

            // Directory entries only create the directory, and each file entry creates its own
            // parent below, so archives without directory entries still extract.
            if (entry.isDirectory()) {
                entryFile.mkdirs();
                continue;
            }

            File parent = entryFile.getParentFile();
            parent.mkdirs();
            FileOutputStream outputStream = new FileOutputStream(entryFile);


            int n;
            try {
                // Each entry is copied in 1024-byte chunks until read returns -1 at the end of the
                // entry; an existing file at the target is overwritten.
                while((n = stream.read(arrayOfByte, 0, 1024)) > -1) {
                    outputStream.write(arrayOfByte, 0, n);
                }
            } finally {
                outputStream.close();
            }

            stream.closeEntry();
        }
        } finally {
            stream.close();
        }
    }

    @Override
    public final void onFailure2(Call call, DownloadException exception) {
        finished.set(true);
        if (cancelled.get()) return;
        listener.onFailure2(call, exception);
    }

    @Override
    public final boolean cancel(boolean interrupt) {
        Call call = downloader.call;
        // Cancels only after start has produced a call and before either callback has run; without
        // interrupt, an async FileSync download is left running.
        if ((interrupt || !downloader.async) && !finished.get() && call != null) {
            cancelled.set(true);
            call.cancel();
            return true;
        }

        return false;
    }

    @Override
    public final Call start() {
        // Returns the call, or null when FileSync could not build or start the request.
        return downloader.startDownload();
    }

    /**
     * Works like the first constructor, but also passes the async flag and the progress listener
     * through to FileSync.
     */
    public CancellableDownload(OkHttpClient client, String url, String path, String outPath, FileSync.DownloadListener listener, boolean async, ProgressListener listener2) {
        cancelled = new AtomicBoolean(false);
        finished = new AtomicBoolean(false);
        downloader = new FileSync(client, url, outPath, this, async, listener2);
        this.path = path;
        this.listener = listener;
    }
}
