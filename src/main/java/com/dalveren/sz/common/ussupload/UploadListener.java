package com.dalveren.sz.common.ussupload;

/**
 * Receives the result of an upload: the callbacks fill one PublishResult, and its retCode tells
 * success (0) from failure.
 */
public interface UploadListener {

    void onSuccess(PublishResult publishResult);
}
