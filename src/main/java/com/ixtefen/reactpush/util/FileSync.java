/*
 * Downloads one file over OkHttp and reports the outcome to a DownloadListener. startDownload
 * builds a GET request for destPath and adds a ProgressInterceptor when a progress listener is
 * given. It then either enqueues the call or, when async is true, executes it on a new thread;
 * both paths end in onResponse or onFailure. onResponse streams the body into url + ".tmp", moves
 * it to url by renaming, and then calls the listener. Each failure goes through notifyFailure with
 * a numeric code.
 */
package com.ixtefen.reactpush.util;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.facebook.react.modules.network.ProgressListener;
import com.ixtefen.reactpush.PixelDensity;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.dalveren.monitor.trace.Tracer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class FileSync implements Callback {
    public final boolean async;
    /**
     * startDownload sets this and CancellableDownload.cancel reads it; it stays null before start
     * or when building the request fails.
     */
    public Call call;
    public final OkHttpClient client;
    public final DownloadListener listener;
    public final String destPath;
    public final String url;
    public final ProgressListener progressListener;

    public FileSync(OkHttpClient client, String url, String destPath, DownloadListener listener) {
        this(client, url, destPath, listener, false, null);
    }

    public FileSync(OkHttpClient client, String url, String destPath, DownloadListener listener, boolean async, ProgressListener progressListener) {
        this.client = client;
        this.listener = listener;
        this.url = url;
        this.destPath = destPath;
        this.progressListener = progressListener;
        this.async = async;
    }

    public void notifyFailure(Call call, DownloadException e) {
        PixelDensity.logger.info("Downloading failed: " + e.getMessage());
        PixelDensity.logger.error(e);
        listener.onFailure2(call, e);
    }

    /**
     * Logs to PixelDensity.cacheStore only for URLs that contain ".bundle", naming the last path
     * segment: "x/y/abc.bundle" gives "abc.bundle".
     */
    public void reportStatus(SyncStatus status) {
        if (url.contains(".bundle")) {
            String[] parts = url.split("/");
            String hashName = parts[parts.length - 1];
            PixelDensity.cacheStore.log("Downloading: " + hashName, status);
        }
    }

    public interface DownloadListener {
        void onSuccess(File file) throws IOException;

        void onFailure2(Call call, DownloadException exception);
    }

    public Call startDownload() {
        try {
            PixelDensity.logger.info("Downloading file: " + destPath + " to " + url);
            reportStatus(SyncStatus.PROGRESS);

            // The request targets destPath, while url is used below as the local file path.
            Request request = new Request.Builder()
                    .url(destPath)
                    .build();

            OkHttpClient currentClient = client;
            // Progress reporting needs a derived client with the interceptor added; the shared
            // client itself is left unchanged.
            if (progressListener != null) {
                ProgressInterceptor ping = new ProgressInterceptor(this);
                currentClient = client.newBuilder().addNetworkInterceptor(ping).build();
            }

            call = currentClient.newCall(request);
            // When async is false, the call is enqueued through FirebasePerfOkHttpClient with this
            // object as its callback; when async is true, it is executed synchronously on a
            // dedicated thread.
            if (!async) {
                FirebasePerfOkHttpClient.enqueue(call, this);
                return call;
            }

            class SyncRunner extends Thread {
                @Override
                public void run() {
                    boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                    if (onMainThread) {
                        Tracer.begin("run", "com/ixtefen/reactpush/util/FileSync$1", "runnable");
                    }
                    try {
                        // Only an IOException becomes onFailure with code -33; any other exception
                        // is only logged, so the listener may hear nothing.
                        Call current = call;
                        onResponse(current, FirebasePerfOkHttpClient.execute(current));
                    }
                    catch(IOException ex) {
                        onFailure(call, ex);
                    }
                    catch (Exception ex) {
                        PixelDensity.logger.error(ex);
                    }
                    if (onMainThread) {
                        Tracer.end("run", "com/ixtefen/reactpush/util/FileSync$1", "runnable");
                    }
                }
            };

            Thread thread = new SyncRunner();

            // A Throwable from the stack-size helper is reported, and the thread still starts.
            try {
                if(com.dalveren.app.asm.fix.androidx.StackSizeFix.isStackSizeFixNeeded())
                    com.dalveren.app.asm.fix.androidx.StackSizeFix.reduceStackSize(thread);
            } catch (Throwable t) {
                com.dalveren.app.apm.LuBanMgr.getNonFatalTracker().report(t);
            }

            thread.start();

            return call;
        } catch (Exception e) {
            PixelDensity.logger.error(e);
            return null;
        }
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        // Code -33 marks a transport failure, and a null message is replaced so that the exception
        // always carries text.
        notifyFailure(call, new DownloadException(-33, e.getMessage() != null ? e.getMessage() : "Unknown IOException"));
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        if (response.isSuccessful()) {
            // Writing to a sibling ".tmp" file first leaves the previous file at url untouched
            // until the whole body has been written.
            File local = new File(url + ".tmp");

            InputStream in = null;
            OutputStream out = null;
            try
            {
                // Read the file from the response
                InputStream body = response.body().byteStream();
                // A bare file name has no parent, so getParentFile returns null here and the
                // failure is reported through the catch as -35.
                local.getParentFile().mkdirs();
                in = new BufferedInputStream(body);
                out = new FileOutputStream(local);

                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1)
                {
                    out.write(buffer, 0, read);
                }
                out.flush();

                // Clears any existing file at url so that the rename lands on a free name.
                if (local.exists() && local.isFile()) {
                    File old = new File(url);
                    old.delete();
                }

                File output = new File(url);
                if (local.renameTo(output)) {
                    if( progressListener != null) {
                        // Sends one final progress event with the bytes equal to the total and
                        // done set to true, so the progress listener always sees completion.
                        progressListener.onProgress(output.length(), output.length(), true);
                    }
                    PixelDensity.logger.info("Downloaded: " + url);
                    reportStatus(SyncStatus.SUCCESS);
                    // An exception thrown by listener.onSuccess falls into the catch below, so the
                    // same download is then also reported as failure -35.
                    listener.onSuccess(new File(url));
                }
                else
                {
                    // Code -34 means the rename failed; the temporary file is removed only while
                    // PixelDensity.enabled is true.
                    if (PixelDensity.enabled && local.exists()) {
                        local.delete();
                    }
                    reportStatus(SyncStatus.FAILED);
                    notifyFailure(call, new DownloadException(-34, response.message()));
                }
            }
            catch (Exception e)
            {
                if (PixelDensity.enabled && local.exists()) {
                    local.delete();
                }
                reportStatus(SyncStatus.FAILED);
                notifyFailure(call, new DownloadException(-35, e.getMessage() != null ? e.getMessage() : "Unknown Exception"));
            }
            finally
            {
                // Closing in also closes the response body stream that it wraps.
                if (in != null)
                {
                    in.close();
                }
                if (out != null)
                {
                    out.close();
                }
            }
        } else {
            // Responses outside 2xx are closed unread and reported with the HTTP status, for
            // example 404, as the code.
            response.close();
            reportStatus(SyncStatus.FAILED);
            notifyFailure(call, new DownloadException(response.code(), response.toString()));
        }
    }
}
