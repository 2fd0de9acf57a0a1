package com.ixtefen.reactpush.util;

import com.ixtefen.reactpush.PixelDensity;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a zip pack from url to zipPath on its own thread, then extracts it into unzipDir. The
 * listener gets the archive file once it is extracted, or the failure with a ReactPushException
 * style code (-30s network, -40s disk and extraction).
 */
public final class ZipDownloadThread extends Thread {
    public final OkHttpClient client;
    public final String zipPath;
    public final String unzipDir;
    public final String url;
    public final FileSync.DownloadListener listener;

    public ZipDownloadThread(OkHttpClient client, String zipPath, String unzipDir, String url,
                             FileSync.DownloadListener listener) {
        this.client = client;
        this.zipPath = zipPath;
        this.unzipDir = unzipDir;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {
        Call call = null;
        try {
            PixelDensity.logger.info("Downloading zip pack: " + url + " to " + zipPath);
            call = client.newCall(new Request.Builder().url(url).build());
            File zipFile = new File(zipPath);
            try (Response response = call.execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    // Code -33 as in FileSync: the request gave no usable response.
                    listener.onFailure2(call, new DownloadException(-33, response.message()));
                    return;
                }
                File parent = zipFile.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (InputStream in = new BufferedInputStream(response.body().byteStream());
                     OutputStream out = new FileOutputStream(zipFile)) {
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    out.flush();
                }
            }
            try {
                // unzipFile appends entry names to the path as is, so it gets a trailing separator.
                new File(unzipDir).mkdirs();
                FileUtils2.unzipFile(zipFile, unzipDir + File.separator);
                listener.onSuccess(zipFile);
            } catch (Exception e) {
                PixelDensity.logger.error(e);
                listener.onFailure2(call, new DownloadException(-40, e.getMessage()));
            }
        } catch (IOException e) {
            listener.onFailure2(call, new DownloadException(-33, e.getMessage() != null ? e.getMessage() : "Unknown IOException"));
        } catch (Exception e) {
            PixelDensity.logger.error(e);
            listener.onFailure2(call, new DownloadException(-50, e.getMessage()));
        }
    }
}
