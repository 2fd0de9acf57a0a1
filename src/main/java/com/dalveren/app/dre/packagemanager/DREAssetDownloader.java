/*
 * Downloads a bundle file into a directory and reports the outcome to the caller's
 * OnDownloadListener, choosing one of two transports by a config flag. With the DRE use-RMS flag
 * on, a new DownloadTask fetches the file over HTTP; otherwise the download goes through the CCMS
 * client's API. On both paths a failure is logged as onBundleDownloadFailed with the URL, code and
 * message before the listener's failure callback runs, and a success is forwarded with an empty
 * string.
 */
package com.dalveren.app.dre.packagemanager;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.ccms.DownloadCallback;
import com.dalveren.app.rn.perf.ContainerErrorLogger;
import com.dalveren.app.rn.perf.LogLevel;
import com.dalveren.app.util.CcmsConfigManager;
import com.dalveren.app.util.DownloadProgressAdapter;
import com.dalveren.ccms.CcmsApi;
import com.dalveren.ccms.CcmsManager;
import com.dalveren.leego.adapter.packagermanager.IDREAssetDownloader;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

public final class DREAssetDownloader implements IDREAssetDownloader {

    @Override
    public void download(@NotNull String downloadUrl, @NotNull String directory, String name, @NotNull String md5, @NotNull OnDownloadListener listener) {
        // Read anew for each call, so the flag decides the transport for this one download only.
        if (DREFetchConfig.INSTANCE.getDREUseRMS()) {
            // A new task per call keeps its cancel flag and one-time MD5 retry apart from other
            // downloads; no reference to it is kept, so nothing here can pause or cancel it.
            new DownloadTask().startDownloadAsync(
                    downloadUrl,
                    md5,
                    directory,
                    name,
                    new DownloadListener() {
                        @Override
                        public void onFailed(int code, @NotNull String msg) {
                            ContainerErrorLogger.logFiltered(
                                    "onBundleDownloadFailed",
                                    MapsKt.mapOf(
                                            new Pair<>("url", downloadUrl),
                                            new Pair<>("errorCode", String.valueOf(code)),
                                            new Pair<>("errorMsg", msg)
                                    ),
                                    null,
                                    LogLevel.ERROR
                            );
                            listener.onDownloadFailed(code, msg);
                        }

                        // Cancel, pause and progress events are dropped, so the listener hears
                        // nothing in those cases.
                        @Override
                        public void onCanceled() {
                        }

                        @Override
                        public void onPaused() {
                        }

                        @Override
                        public void onProgress(int i) {
                        }

                        @Override
                        public void onSuccess(@NotNull String path) {
                            // The saved path is not passed on; the listener gets an empty string
                            // here, as on the CCMS path.
                            listener.onDownloadSuccess("");
                        }
                    }
            );
        } else {
            CcmsConfigManager ccmsConfigManager = ShopeeApplication.getInstance().userComponent.ccmsConfigManager();
            DownloadCallback callback = new DownloadCallback() {
                @Override
                public void onResult(int code, @NotNull String errorMessage) {
                    // Code 0 is success; any other code, including the -1 used below for a missing
                    // client, is logged and forwarded as a failure.
                    if (code == 0) {
                        listener.onDownloadSuccess("");
                    } else {
                        ContainerErrorLogger.logFiltered(
                                "onBundleDownloadFailed",
                                MapsKt.mapOf(
                                        new Pair<>("url", downloadUrl),
                                        new Pair<>("errorCode", String.valueOf(code)),
                                        new Pair<>("errorMsg", errorMessage)
                                ),
                                null,
                                LogLevel.ERROR
                        );
                        listener.onDownloadFailed(code, errorMessage);
                    }
                }

                @Override
                public void onProgress(long downloaded, long total, int progress) {

                }
            };
            CcmsManager ccmsManager = ccmsConfigManager.ccmsClient;
            // The client can be null; sending that case through the same callback makes its
            // logging and listener report match a real download failure.
            if (ccmsManager != null) {
                CcmsApi api = (CcmsApi) ccmsManager.getApi();
                api.download(downloadUrl, directory, name, md5, new DownloadProgressAdapter(callback));
            } else {
                callback.onResult(-1, "CCMS client is not initialised");
            }
        }

    }
}
