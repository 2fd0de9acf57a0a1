/*
 * Receives transfer progress as an approximate percentage plus the transferred and total sizes.
 */
package com.dalveren.shpssdk.net.request;

public interface ProgressListener2 {
  void onProgress(int approximatePercent, long transferredSize, long totalSize);
}
