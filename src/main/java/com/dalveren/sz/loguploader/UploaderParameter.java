/*
 * Plain holder the caller fills in before LogUploaderEntry.start: user id, environment, log
 * naming, the OkHttp client and two host prefixes.
 */
package com.dalveren.sz.loguploader;

import okhttp3.OkHttpClient;

/**
 * Passed to LogUploaderEntry.start, where a null logNamePrefix or logPath falls back to "splvsdk".
 */
public final class UploaderParameter {
    public String userId;
    public int env;
    public String logNamePrefix;
    public String logPath;
    public OkHttpClient httpClient;
    /**
     * Prefixed directly to "app/get_log_config_list" and "app/upload_log_info" with no separator,
     * so it needs a trailing "/".
     */
    public String logConfigHost;
    /**
     * Prefixed directly to "multipart_upload" by ChunkUploader.uploadChunk.
     */
    public String uploadLogHost;

    public UploaderParameter() {
    }

    @Override
    public final String toString() {
        return "UploaderParameter{mUserId='" + this.userId + '\'' + ", mEnv=" + this.env + ", " +
                "mLogNamePrefix='" + this.logNamePrefix + '\'' + ", mLogPath='" + this.logPath +
                '\'' + ", mOkHttpClient=" + this.httpClient + ", mLogConfigHost='" + this.logConfigHost + '\'' + ", mUploadLogHost='" + this.uploadLogHost + '\'' + '}';
    }
}
