package com.dalveren.sz.common.ussupload.ussupload;

import androidx.transition.q;

import com.dalveren.sz.common.ussupload.UploadConfig;
import com.dalveren.sz.common.ussupload.callback.UploadResultCallback;
import com.dalveren.sz.common.ussupload.network.UploadRequest;
import com.dalveren.sz.common.ussupload.parser.ResponseBase;
import com.dalveren.sz.common.ussupload.parser.UploadResponse;
import com.dalveren.sz.common.ussupload.slice.FileSliceManager;
import com.dalveren.sz.common.ussupload.slice.ProgressTracker;
import com.dalveren.sz.common.ussupload.slice.Slice;
import com.dalveren.sz.common.ussupload.utils.UssUploadLogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One sliced upload of a file to USS: the upload is opened for an upload id, the file's slices are
 * sent through the request dispatcher, and once all have arrived SliceMergeTask merges them. The
 * callback hears the progress and, once, the outcome.
 */
public final class FileUploadSession {
    private static final int MAX_SLICE_RETRIES = 2;

    public final UploadConfig config = new UploadConfig();
    public String videoId;
    public long mediaId = -1L;
    public q callback;
    public final Semaphore semaphore = new Semaphore(1);
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public int mergeRetries;
    public String baseUrl;
    public String uploadId;
    public String authorization;
    public FileSliceManager sliceManager;
    public RequestDispatcher requestDispatcher;
    public ProgressTracker progressTracker;
    private final AtomicInteger slicesLeft = new AtomicInteger();

    /**
     * Starts the upload of filePath ("video", "voice" or "image") to the bucket at uploadDomain, with
     * the token as authorization.
     */
    public void startUpload(String uploadDomain, String token, String bucket, String filePath, final String fileType, q callback) {
        this.callback = callback;
        this.baseUrl = uploadDomain != null && !uploadDomain.startsWith("http") ? "https://" + uploadDomain : uploadDomain;
        this.authorization = token;
        this.requestDispatcher = new RequestDispatcher(config);
        this.sliceManager = new FileSliceManager(new File(filePath), config.mSliceSize);
        this.progressTracker = new ProgressTracker(sliceManager.fileSize, callback);
        final List<Slice> slices = sliceManager.slices;
        if (slices == null || slices.isEmpty()) {
            fail(new UploadResponse(2001, "file is empty or can't be read: " + filePath));
            return;
        }
        UploadRequest request = newRequest("POST", baseUrl + "/api/v2/initUpload/" + bucket, new byte[0], null);
        requestDispatcher.upload(request, new UploadResultCallback<UploadRequest, ResponseBase>() {
            @Override
            public void onSuccess(UploadRequest request, ResponseBase response) {
                uploadId = ((UploadResponse) response).fileId;
                UssUploadLogUtils.log("USSFileSliceUpload", "upload id " + uploadId + ", slices " + slices.size());
                slicesLeft.set(slices.size());
                for (int i = 0; i < slices.size(); i++) {
                    uploadSlice(i, slices.get(i), fileType);
                }
            }

            @Override
            public void onFailure(UploadRequest request, ResponseBase response) {
                fail(failure((UploadResponse) response));
            }
        });
    }

    private void uploadSlice(final int index, final Slice slice, final String fileType) {
        sliceManager.fillSlice(slice);
        if (slice.data == null) {
            fail(new UploadResponse(2001, "file is empty or can't be read: " + sliceManager.file));
            return;
        }
        UploadRequest request = newRequest("PUT", baseUrl + "/api/v2/uploadPart/" + uploadId + "/" + (index + 1), slice.data, slice.etag);
        requestDispatcher.upload(request, new UploadResultCallback<UploadRequest, ResponseBase>() {
            @Override
            public void onSuccess(UploadRequest request, ResponseBase response) {
                long uploaded = progressTracker.uploadedBytes.addAndGet(slice.size);
                q current = callback;
                if (current != null) {
                    current.e(uploaded, progressTracker.fileSize);
                }
                // The slice's bytes are no longer needed once the server holds them.
                slice.data = new byte[0];
                if (slicesLeft.decrementAndGet() == 0) {
                    executor.submit(new SliceMergeTask(FileUploadSession.this, fileType));
                }
            }

            @Override
            public void onFailure(UploadRequest request, ResponseBase response) {
                if (slice.retryCount++ < MAX_SLICE_RETRIES) {
                    uploadSlice(index, slice, fileType);
                } else {
                    fail(failure((UploadResponse) response));
                }
            }
        });
    }

    private UploadRequest newRequest(String method, String url, byte[] data, String etag) {
        UploadRequest request = new UploadRequest();
        request.mimeType = method;
        request.fileName = url;
        request.data = data;
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", authorization);
        headers.put("Content-Length", String.valueOf(data.length));
        if (etag != null) {
            headers.put("Etag", etag);
        }
        request.headers = headers;
        return request;
    }

    private static UploadResponse failure(UploadResponse response) {
        // A positive service code is reported, otherwise the HTTP status.
        return new UploadResponse(response.protocol, response.code > 0 ? response.code : response.httpCode, response.body);
    }

    /** The outcome is reported once: the callback is cleared after the first failure. */
    private synchronized void fail(UploadResponse response) {
        q current = callback;
        if (current != null) {
            callback = null;
            current.f(response);
        }
    }

    /** Clears what an earlier merge counted, so the next upload of this session starts afresh. */
    public void resetMergeState() {
        mergeRetries = 0;
        if (progressTracker != null) {
            progressTracker.uploadedBytes.set(0);
        }
    }

    /** The merge request's body: each part's number and etag, in order. */
    public static String buildMergeContext(FileUploadSession session, List<Slice> slices) {
        JSONArray parts = new JSONArray();
        try {
            for (int i = 0; i < slices.size(); i++) {
                parts.put(new JSONObject().put("part_number", i + 1).put("etag", slices.get(i).etag));
            }
            return new JSONObject().put("upload_id", session.uploadId).put("parts", parts).toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    /** The content type of the merged file, by the kind of file uploaded. */
    public static String resolveContentType(FileUploadSession session, String fileType) {
        if ("video".equals(fileType)) {
            return "video/mp4";
        } else if ("voice".equals(fileType)) {
            return "audio/aac";
        } else if ("image".equals(fileType)) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }
}
