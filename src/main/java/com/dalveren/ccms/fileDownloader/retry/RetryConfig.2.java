package com.dalveren.ccms.fileDownloader.retry;

public final class RetryConfig {
    /**
     * Default timeout is 30000 ms, which is 30 seconds.
     */
    public int timeoutMs = 30000;
    /**
     * Defaults to 0 retries.
     */
    public int retryCount = 0;
}
