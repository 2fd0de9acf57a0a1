package com.dalveren.app.manager.file;

import androidx.appcompat.a_2;

import com.renvemex.file.common.FileCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file's bytes on the app's network pool and hands them, or the error, to the
 * callback.
 */
public final class FileDownloadManager {

    public static final FileDownloadManager INSTANCE = new FileDownloadManager();

    /** Error code for a failure that has no HTTP status (no connection, a broken read). */
    public static final int ERROR_IO = -1;

    private FileDownloadManager() {
    }

    /**
     * Fetches url; key names the download (the callers pass the url itself). A status other than
     * 2xx is passed to onError as the code.
     */
    public void download(String url, String key, FileCallback callback) {
        a_2.n().execute(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                int status = connection.getResponseCode();
                if (status < 200 || status >= 300) {
                    callback.onError(status);
                    return;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                byte[] bytes = out.toByteArray();
                callback.onFinish(bytes, bytes.length);
            } catch (Exception e) {
                callback.onError(ERROR_IO);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }
}
