package com.dalveren.ccms.fileDownloader.core;

import com.dalveren.ccms.fileDownloader.callback.DownloadCallback;
import com.dalveren.ccms.fileDownloader.retry.RetryMaxException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Runs one DownloadRequest on the dispatcher's pool: the URI is fetched into a ".tmp" file beside
 * the destination (continued with a Range request when allowResume and part of it is there), then
 * renamed to the destination. forceDownload drops what was there first. A failed attempt is tried
 * again up to the retry count; progress, success and failure reach the request's callback on the
 * main thread, and the request then leaves the dispatcher.
 */
public final class DownloadTask implements Runnable {
    private final DownloadRequest request;
    private final MainThreadPoster poster;

    public DownloadTask(DownloadRequest request, MainThreadPoster poster) {
        this.request = request;
        this.poster = poster;
    }

    @Override
    public void run() {
        File destination = new File(request.destinationPath);
        File temp = new File(request.destinationPath + ".tmp");
        if (request.forceDownload) {
            destination.delete();
            temp.delete();
        }
        String failure = null;
        for (int attempt = 0; attempt <= request.retryPolicy.retryCount; attempt++) {
            try {
                download(temp);
                destination.delete();
                if (!temp.renameTo(destination)) {
                    throw new IOException("rename failed: " + destination);
                }
                finish(null);
                return;
            } catch (IOException e) {
                failure = e.getMessage();
            }
        }
        finish(request.retryPolicy.retryCount > 0 ? new RetryMaxException().getMessage() + ": " + failure : failure);
    }

    private void download(File temp) throws IOException {
        File parent = temp.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        long existing = request.allowResume && temp.exists() ? temp.length() : 0L;
        HttpURLConnection connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
        try {
            connection.setConnectTimeout(request.retryPolicy.timeoutMs);
            connection.setReadTimeout(request.retryPolicy.timeoutMs);
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (existing > 0) {
                connection.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            long done = append ? existing : 0L;
            long length = connection.getContentLengthLong();
            long total = length < 0 ? -1L : done + length;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(temp, append)) {
                byte[] buffer = new byte[8192];
                int lastProgress = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        poster.handlerExecutor.execute(new ProgressRunnable(request, done, total, progress));
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    private void finish(String failure) {
        request.removeFromDispatcher();
        DownloadCallback callback = request.callback;
        if (callback == null) {
            return;
        }
        poster.handlerExecutor.execute(() -> {
            if (failure == null) {
                callback.onSuccess(request);
            } else {
                callback.onFailure(request, failure);
            }
        });
    }
}
