package com.dalveren.ccms.fileDownloader.retry;

/**
 * Parameters for the download timeout and number of retries.
 */
public class RetryConfig {
  /** Number of retries; defaults to 0. */
  public int retryCount = 0;

  /** Timeout of the download in milliseconds; defaults to 30000 (30 seconds). */
  public int timeoutMs = 30000;

}
