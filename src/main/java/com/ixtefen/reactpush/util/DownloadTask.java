package com.ixtefen.reactpush.util;

import okhttp3.Call;

/**
 * A bundle download that can be started and cancelled: the plain archive download
 * (CancellableDownload) and the 7z bundle download (BundleDownloader).
 */
public interface DownloadTask {
    /** Starts the download and returns its call. */
    Call start();

    /** Cancels the download; true when it was stopped before finishing. */
    boolean cancel(boolean interrupt);
}
