/*
 * Callbacks a download reports: success with path, failure, progress, cancel, pause.
 */
package com.dalveren.app.dre.packagemanager;

public interface DownloadListener {
    void onSuccess(String apkPath);

    void onFailed(int code, String error);

    void onProgress(int progress);

    void onCanceled();

    void onPaused();
}
