/*
 * Carries one upload's bytes, file name, MIME type, headers and progress listener;
 * UploadRequestBody writes bytesSent while sending.
 */
package com.dalveren.sz.common.ussupload.network;

import com.dalveren.sz.common.ussupload.callback.ProgressCallback;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class UploadRequest {
    public String fileName;
    public long bytesSent;
    public byte[] data;
    public String mimeType;

    public ProgressCallback <UploadRequest> progressCallback;
    public int retryCount;
    public Map<String, String> headers = new HashMap<String, String>();

    public UploadRequest() {
        new LinkedHashMap<>();
    }
}
