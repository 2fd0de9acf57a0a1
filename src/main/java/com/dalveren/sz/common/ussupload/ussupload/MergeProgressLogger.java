/*
 * Progress callback for the merge request that only logs the request's retry count together with
 * the current and total sizes. It casts its first argument to UploadRequest, so any other object
 * throws ClassCastException.
 */
package com.dalveren.sz.common.ussupload.ussupload;

import com.dalveren.sz.common.ussupload.callback.ProgressCallback;
import com.dalveren.sz.common.ussupload.network.UploadRequest;
import com.dalveren.sz.common.ussupload.utils.UssUploadLogUtils;

/**
 * 合并请求的进度日志
 */
public final class MergeProgressLogger implements ProgressCallback {
    @Override
    public void onProgress(Object requestObj, long currentSize, long totalSize) {
        UploadRequest request = (UploadRequest) requestObj;
        UssUploadLogUtils.log("USSFileSliceUpload", "megerFile  " +  (request.retryCount) + " currentSize  " + currentSize + " totalSize  " + totalSize);
    }
}
