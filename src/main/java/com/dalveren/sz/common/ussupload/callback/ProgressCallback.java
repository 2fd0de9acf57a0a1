package com.dalveren.sz.common.ussupload.callback;

/**
 * The interface Progress callback.
 *
 * @param <T> the type parameter
 */
public interface ProgressCallback<T> {
  /**
    * On progress.
    *
    * @param request request
    * @param bytesUploadedFromLastCallback bytesUploadedFromLastCallback
    * @param totalLength total length
    */
  void onProgress(T request, long bytesUploadedFromLastCallback, long totalLength);
}
