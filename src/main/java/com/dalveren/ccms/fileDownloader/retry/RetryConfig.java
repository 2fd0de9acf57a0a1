package com.dalveren.ccms.fileDownloader.retry;

/**
 * Parameters for the download timeout and number of retries.
 */
public class RetryConfig {
  /** Number of retries. */
  public int retryCount;

  /** Timeout of the download in milliseconds. */
  public int timeoutMs;

}
