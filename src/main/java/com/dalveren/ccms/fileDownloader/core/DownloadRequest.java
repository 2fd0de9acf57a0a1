package com.dalveren.ccms.fileDownloader.core;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.dalveren.ccms.fileDownloader.callback.DownloadCallback;
import com.dalveren.ccms.fileDownloader.retry.RetryConfig;

import java.util.HashMap;

/**
 * A request for retrieving a specific URL and saving as file.
 */
public final class DownloadRequest implements Comparable {
  /** Dispatcher this request is queued on. */
  public DownloadDispatcher dispatcher;

  /** Current priority level for this request. Handled by the dispatcher */
  public int priority;

  /** Receives progress and result notifications. */
  public DownloadCallback callback;

  public HashMap<String, String> headers;
  @NonNull public Uri uri;

  /** Path to where the content is stored. */
  @NonNull
  public String destinationPath;

  /** Default is true */
  public boolean allowResume = true;

  /** Default is false */
  public boolean forceDownload = false;

  /**
   * Retry settings for this request
   */
  public RetryConfig retryPolicy = new RetryConfig();

  /**
   * Create a request to download source of URIs<br>
   * Only http and https schemes are supported.
   *
   * @param uri non-null; URIs to download.
   */
  public DownloadRequest(@NonNull Uri uri) {
    // The annotation is not enforced at runtime, so null is rejected explicitly.
    if (uri == null) {
      throw new NullPointerException("Uri is null!!");
    }

    String scheme = uri.getScheme();
    // The comparison is case-sensitive, and a URI with no scheme is rejected as well.
    if (!"http".equals(scheme) && !"https".equals(scheme)) {
      throw new IllegalArgumentException("Can only download HTTP/HTTPS URIs: " + uri);
    }

    headers = new HashMap<>();

    this.uri = uri;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }

    DownloadRequest request = (DownloadRequest) obj;
    // Identity is uri plus destinationPath, which the active-request set relies on to skip
    // duplicates; destinationPath must be set before this is called.
    return uri.equals(request.uri)
        && destinationPath.equals(request.destinationPath);
  }

  @NonNull
  @Override
  public final String toString() {
    return "DownloadRequest{"
        + "mUri="
        + uri
        + ", mDestinationPath='"
        + destinationPath
        + '\''
        + '}';
  }

  @Override
  public final int hashCode() {
    // Equal requests yield the same string and so the same hash, consistent with equals.
    return (destinationPath + "#" + uri).hashCode();
  }

  @Override
  public final int compareTo(Object obj) {
    DownloadRequest other = (DownloadRequest) obj;
    // A lower value orders first; FileDownloader assigns increasing sequence numbers, so earlier
    // requests rank ahead.
    return this.priority - other.priority;
  }

  /**
   * Requires dispatcher to be set, which enqueue does; locks the same set that enqueue does.
   */
  public final void removeFromDispatcher() {
    if (dispatcher.activeRequests != null) {
      synchronized (dispatcher.activeRequests) {
        dispatcher.activeRequests.remove(this);
      }
    }
  }
}
