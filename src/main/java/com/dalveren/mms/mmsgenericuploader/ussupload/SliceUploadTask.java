/*
 * Runs one step of the serial slice upload for a given slice index. A set isRunning flag reports a
 * cancel. An index inside the slice list builds the POST for that slice and posts it through a
 * DispatchTask on the uploader's handler; video and audio slices use the v2 upload endpoint and
 * all others the v3 per-slice endpoint. An index past the last slice ends the walk: a single slice
 * finishes at once with its fid, while several slices are committed by a MergeFileClient request,
 * v3 with slice etags for images and for attach files other than video and audio, v2 with fids for
 * video and audio.
 */
package com.dalveren.mms.mmsgenericuploader.ussupload;

import androidx.camera.camera2.internal.y0;

import app.text.MessageFormatter;
import app.text.SpanTextFormatter;
import app.text.StringFormatter;

import com.dalveren.app.dynamic.activity.viewmodel.DispatchTask;
import com.dalveren.mms.mmsgenericuploader.MediaType2;
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;
import com.dalveren.mms.mmsgenericuploader.okhttp.OkHttpCreator;
import com.dalveren.mms.mmsgenericuploader.request.RequestReporter;
import com.dalveren.mms.mmsgenericuploader.signaling.MergeFileClient;
import com.dalveren.mms.mmsgenericuploader.signaling.StringRequestBody;
import com.dalveren.mms.mmsgenericuploader.ussupload.FileUploader.UploadListener;

import java.util.ArrayList;

import okhttp3.CacheControl;
import okhttp3.Request;

public final class SliceUploadTask implements Runnable {

    public final SliceUploader uploader;
    /**
     * Zero-based position in uploader.slices; a value past the last entry triggers the finish step
     * instead of an upload.
     */
    public final int sliceIndex;

    public SliceUploadTask(SliceUploader uploader, int sliceIndex) {
        this.uploader = uploader;
        this.sliceIndex = sliceIndex;
    }

    @Override
    public final void run() {
        SliceUploader uploader = this.uploader;
        int sliceIndex = this.sliceIndex;
        // Cancel is checked before any request is built, so a cancelled upload sends no further
        // slices and the listener gets code 99999 with stage Cancel.
        if (uploader.isRunning) {
            UploadLogger logger = uploader.logger;
            UploadLogger.log2("debug", "MMSGU_SliceUploader", "SliceUploader",
                    "doSliceSerialUpload", StringFormatter.builderOf("try upload slice:", sliceIndex, ", but upload has been canceled").toString(),
                    SpanTextFormatter.currentThreadName(logger));
            FileUploadResult result = uploader.buildFileUploadResult(99999, "user cancel", null, UploadStage.Cancel);
            UploadListener listener = uploader.listener;
            if (listener != null) {
                listener.onComplete(result);
            }
        } else {
            UploadLogger logger = uploader.logger;
            UploadLogger.log2("debug", "MMSGU_SliceUploader", "SliceUploader",
                    "doSliceSerialUpload",
                    StringFormatter.builderOf("try upload slice:", sliceIndex, ", total:").append(uploader.slices.size()).toString(),
                    SpanTextFormatter.currentThreadName(logger));
            // With 3 slices, indexes 0 to 2 upload slices and index 3 reaches this finish branch.
            if (sliceIndex > uploader.slices.size() - 1) {
                // A single slice needs no merge: slice 0's fid is reported directly with code 0
                // and stage Done.
                if (uploader.slices.size() == 1) {
                    FileUploadResult result = uploader.buildFileUploadResult(0, "OK",
                            ((SliceData) uploader.slices.get(0)).fid, UploadStage.Done);
                    UploadListener listener = uploader.listener;
                    if (listener != null) {
                        listener.onComplete(result);
                    }
                } else {
                    // Every slice has been sent: ask the server to merge them
                    MergeFileClient.Config config = new MergeFileClient.Config();
                    UploadParams params = uploader.params;
                    config.domain = params.uploadDomain;
                    config.uploadId = uploader.uploadId;
                    config.fileId = params.fileId;
                    // The merge config holds a reference to the uploader's slice list itself, so
                    // the eTag and fid values recorded per slice are what the merge body lists.
                    config.slices = uploader.slices;
                    config.bucket = params.bucket;
                    config.mediaType = params.mimeType;
                    config.authorization = params.token;
                    config.isAttachFile = params.isAttachFile;
                    // The params' biz value is the HTTP config used to pick the OkHttp client
                    // below.
                    config.httpConfig = params.biz;
                    MergeFileClient mergeClient = new MergeFileClient(config, uploader.uploadOption);
                    mergeClient.callback = new y0(uploader, 8);
                    // The merge call uses a client obtained for the Signaling_Request type with
                    // that HTTP config.
                    mergeClient.httpClient = OkHttpCreator.getInstance()
                            .getOkHttpClient(config.httpConfig, RequestReporter.RequestType.Signaling_Request);
                    Request.Builder builder = new Request.Builder();
                    // The Cache-Control: no-cache header is set on both merge variants.
                    builder.cacheControl(new CacheControl.Builder().noCache().build());
                    MediaType2 mediaType = config.mediaType;
                    MediaType2 image = MediaType2.IMAGE;
                    String contentType;
                    // The content type follows the media type: images and attach files send
                    // image/jpeg, video sends video/mp4, audio sends audio/aac, and any other
                    // non-attach type leaves it null.
                    if (mediaType != image && !config.isAttachFile) {
                        if (mediaType == MediaType2.VIDEO) {
                            contentType = "video/mp4";
                        } else if (mediaType == MediaType2.AUDIO) {
                            contentType = "audio/aac";
                        } else {
                            contentType = null;
                        }
                    } else {
                        contentType = "image/jpeg";
                    }
                    Request request;
                    // The labeled block lets each variant give up with a null request via break,
                    // skipping the build and log steps at its end.
                    build: {
                        // Images commit through the v3 API with slice etags. Attach files of any
                        // type other than video or audio take it too, matching their slice upload.
                        if (mediaType == image || (config.isAttachFile
                                && mediaType != MediaType2.VIDEO && mediaType != MediaType2.AUDIO)) {
                            builder.addHeader("Authorization", config.authorization);
                            builder.addHeader("X-Request-Id", config.fileId + "-merge");
                            // This branch only runs for images or attach files, which the content
                            // type above maps to image/jpeg, so that is the value sent here.
                            builder.addHeader("Content-Type", contentType);
                            ArrayList slices = config.slices;
                            // An absent or empty slice list yields a null request, which is still
                            // handed to execute below.
                            if (slices == null || slices.size() <= 0) {
                                request = null;
                                break build;
                            }
                            ArrayList sliceList = config.slices;
                            String body;
                            if (sliceList != null && sliceList.size() > 0) {
                                String etags = "[";
                                int next;
                                // Each entry's index is the one-based position (next), matching
                                // the X-Slice-Index header sent per slice; two slices with etags a
                                // and b give {
                                // "slice_etags":[{"index":1,"etag":"a"},{"index":2,"etag":"b"}]}.
                                for (int index = 0; index < mergeClient.config.slices.size(); index = next) {
                                    SliceData slice = (SliceData) mergeClient.config.slices.get(index);
                                    StringBuilder entry = StringFormatter.builderOf("{\"index\":");
                                    next = index + 1;
                                    String item = SpanTextFormatter.appendBoth(
                                            entry.append(next).append(",\"etag\":\""), slice.eTag, "\"}");
                                    // The last entry closes the array with ] and each earlier one
                                    // ends with a comma.
                                    etags = MessageFormatter.concat(etags, index != mergeClient.config.slices.size() - 1
                                            ? MessageFormatter.concat(item, ",") : MessageFormatter.concat(item, "]"));
                                }
                                body = MessageFormatter.concat("{ \"slice_etags\":", etags, "}");
                                UploadLogger mergeLogger = mergeClient.logger;
                                UploadLogger.log2("debug", "MMSGU_MergeClient",
                                        "MergeFileClient", "buildBodyContentForV3", MessageFormatter.concat("request body:", body),
                                        SpanTextFormatter.currentThreadName(mergeLogger));
                            } else {
                                body = null;
                            }
                            if (body == null) {
                                request = null;
                                break build;
                            }
                            // Content-Length is the byte count of the body string, and the Etag
                            // header below is a FileHashUtils hash of those same bytes.
                            builder.addHeader("Content-Length", String.valueOf(body.getBytes().length));
                            // X-Merge-Total and X-Slice-count both carry the slice count.
                            builder.addHeader("X-Merge-Total", String.valueOf(mergeClient.config.slices.size()));
                            builder.addHeader("X-Slice-count", String.valueOf(mergeClient.config.slices.size()));
                            builder.addHeader("Etag", FileHashUtils.computeHash(body.getBytes()));
                            // Placeholders are filled by plain replace, so the values go into the
                            // URL unescaped.
                            builder.url("{domain}/api/v3/commit/{bucket}/{fileId}?uploadId={uploadId}"
                                    .replace("{domain}", mergeClient.config.domain)
                                    .replace("{bucket}", mergeClient.config.bucket)
                                    .replace("{fileId}", mergeClient.config.fileId)
                                    .replace("{uploadId}", mergeClient.config.uploadId));
                            builder.method("POST", new StringRequestBody(body, contentType));
                        } else if (mediaType == MediaType2.VIDEO
                                || mediaType == MediaType2.AUDIO) {
                            ArrayList slices = config.slices;
                            String body;
                            if (slices != null && slices.size() > 0) {
                                String fids = "[";
                                // Unlike the v3 body, v2 entries are zero-based: fids x and y give
                                // { "fids":[{"index":0,"fid":"x"},{"index":1,"fid":"y"}]}.
                                for (int index = 0; index < mergeClient.config.slices.size(); index++) {
                                    SliceData slice = (SliceData) mergeClient.config.slices.get(index);
                                    String item = SpanTextFormatter.appendBoth(
                                            StringFormatter.builderOf("{\"index\":", index, ",\"fid\":\""), slice.fid, "\"}");
                                    fids = MessageFormatter.concat(fids, index != mergeClient.config.slices.size() - 1
                                            ? MessageFormatter.concat(item, ",") : MessageFormatter.concat(item, "]"));
                                }
                                body = MessageFormatter.concat("{ \"fids\":", fids, "}");
                                UploadLogger mergeLogger = mergeClient.logger;
                                UploadLogger.log2("debug", "MMSGU_MergeClient",
                                        "MergeFileClient", "buildBodyContentForV2", MessageFormatter.concat("request body:", body),
                                        SpanTextFormatter.currentThreadName(mergeLogger));
                            } else {
                                body = null;
                            }
                            if (body == null) {
                                request = null;
                                break build;
                            }
                            // The v2 merge carries the same hash and length headers as v3, plus
                            // traceid and X-Request-Id set to the bare fileId; its URL names only
                            // the bucket, and the file's parts are identified by the fids in the
                            // body.
                            builder.addHeader("Etag", FileHashUtils.computeHash(body.getBytes()));
                            builder.addHeader("Authorization", mergeClient.config.authorization);
                            builder.addHeader("Content-Length", String.valueOf(body.getBytes().length));
                            // An attach-file video or audio still gets image/jpeg here, since the
                            // content type above checks the attach flag before the media type.
                            builder.addHeader("Content-Type", contentType);
                            builder.addHeader("traceid", mergeClient.config.fileId);
                            builder.addHeader("X-Request-Id", mergeClient.config.fileId);
                            String url = "{domain}/api/v2/mergeFiles/{bucket}"
                                    .replace("{domain}", mergeClient.config.domain)
                                    .replace("{bucket}", mergeClient.config.bucket);
                            builder.method("POST", new StringRequestBody(body, contentType));
                            builder.url(url);
                        }
                        // Both variants share this build and a log line that strips Authorization
                        // from a copy of the request.
                        request = builder.build();
                        UploadLogger mergeLogger = mergeClient.logger;
                        UploadLogger.log2("debug", "MMSGU_MergeClient", "MergeFileClient",
                                "buildRequest",
                                "request :" + request.newBuilder().removeHeader("Authorization").build(),
                                SpanTextFormatter.currentThreadName(mergeLogger));
                    }
                    // The outcome of the merge is handled by the callback assigned to mergeClient
                    // above, not by this task.
                    mergeClient.execute(request);
                }
            } else {
                // An index within range uploads that slice; the cast assumes uploader.slices holds
                // SliceData entries.
                SliceData slice = (SliceData) uploader.slices.get(sliceIndex);
                UploadLogger sliceLogger = uploader.logger;
                UploadLogger.log2("debug", "MMSGU_SliceUploader", "SliceUploader",
                        "doSliceSerialUpload", StringFormatter.builderOf("sliceData:").append(slice.toString()).toString(),
                        SpanTextFormatter.currentThreadName(sliceLogger));
                Request.Builder builder = new Request.Builder();
                String contentType;
                // Multi-slice uploads send every part as application/octet-stream; only a
                // one-slice file sends the media type, and a null type adds no Content-Type
                // header.
                if (uploader.slices.size() > 1) {
                    contentType = "application/octet-stream";
                } else {
                    MediaType2 mediaType = uploader.params.mimeType;
                    if (mediaType != MediaType2.IMAGE && !slice.isAttachFile) {
                        if (mediaType == MediaType2.VIDEO) {
                            contentType = "video/mp4";
                        } else if (mediaType == MediaType2.AUDIO) {
                            contentType = "audio/aac";
                        } else {
                            contentType = null;
                        }
                    } else {
                        contentType = "image/jpeg";
                    }
                }
                if (contentType != null) {
                    builder.addHeader("Content-Type", contentType);
                }
                MediaType2 sliceType = slice.mimeType;
                // The endpoint choice follows the slice's own mimeType: video and audio go to v2
                // upload, matching the fid list used by the v2 merge, and everything else goes to
                // v3 with this upload's uploadId.
                if (sliceType != MediaType2.VIDEO && sliceType != MediaType2.AUDIO) {
                    builder.addHeader("Etag", slice.eTag);
                    builder.addHeader("Authorization", uploader.params.token);
                    builder.addHeader("Content-Length", "" + (long) slice.sliceBytes.length);
                    // X-Request-Id is string concatenation, so fileId f and slice 0 give f01;
                    // X-Slice-Index is one-based, so slice 0 sends 1.
                    builder.addHeader("X-Request-Id", uploader.params.fileId + slice.sliceIndex + "1");
                    builder.addHeader("X-Slice-Index", String.valueOf(slice.sliceIndex + 1));
                    builder.url("{domain}/api/v3/{bucket}/{fileId}?uploadId={uploadId}"
                            .replace("{domain}", uploader.params.uploadDomain)
                            .replace("{bucket}", uploader.params.bucket)
                            .replace("{fileId}", uploader.params.fileId)
                            .replace("{uploadId}", uploader.uploadId));
                } else {
                    builder.addHeader("Etag", slice.eTag);
                    builder.addHeader("Authorization", uploader.params.token);
                    builder.addHeader("Content-Length", "" + (long) slice.sliceBytes.length);
                    // The v2 upload URL carries neither fileId nor uploadId; fileId travels only
                    // in the traceid and X-Request-Id headers.
                    builder.addHeader("traceid", uploader.params.fileId);
                    builder.addHeader("X-Request-Id", uploader.params.fileId);
                    builder.url("{domain}/api/v2/upload/{bucket}"
                            .replace("{domain}", uploader.params.uploadDomain)
                            .replace("{bucket}", uploader.params.bucket));
                }
                Request request;
                // Building the body and the request is guarded so that a failure, for example from
                // UploadRequestBody or a bad URL, becomes a reported UploadFailed result instead
                // of an exception escaping run().
                try {
                    builder.method("POST", new UploadRequestBody(slice, contentType, null));
                    request = builder.build();
                    // The logged copy omits Authorization so the token stays out of the log.
                    Request loggedRequest = request.newBuilder().removeHeader("Authorization").build();
                    String message = "request:" + loggedRequest + ", headers:" + loggedRequest.headers();
                    String name = Thread.currentThread().getName();
                    UploadLogger.log2("debug", "MMSGU_SliceUploader", "SliceUploader",
                            "buildHttpRequest", message, name);
                } catch (Exception exception) {
                    UploadLogger errorLogger = uploader.logger;
                    UploadLogger.log2("debug", "MMSGU_SliceUploader", "SliceUploader",
                            "buildHttpRequest", "build http request occurs exception:" + exception,
                            SpanTextFormatter.currentThreadName(errorLogger));
                    request = null;
                }
                if (request == null) {
                    FileUploadResult result = uploader.buildFileUploadResult(99999,
                            MessageFormatter.withNumber("build request failed for slice index:", sliceIndex), null,
                            UploadStage.UploadFailed);
                    UploadListener listener = uploader.listener;
                    if (listener != null) {
                        listener.onComplete(result);
                    }
                } else {
                    // The request is not sent here; a DispatchTask with the same arguments as the
                    // retry path is posted to the handler.
                    uploader.handler.post(new DispatchTask(3, uploader, request, slice));
                }
            }
        }
    }
}
