/*
 * Uploads a log file in 256 KiB parts and keeps its progress in UploadStateStore so an upload can
 * be resumed. uploadChunk reads one part and posts it as multipart form data to multipart_upload.
 * When the response has code 0, it increments chunkIndex and saves it with the returned uploadId.
 * It then either requests the next part or, if the server reports the upload finished, calls
 * finishUpload. finishUpload posts configId, uploadId and url as JSON to app/upload_log_info, and
 * FinishUploadCallback then resets the saved state and notifies the listener. Parts go one at a
 * time, because each next request is issued only from the previous response callback.
 */
package com.dalveren.sz.loguploader.net.continuedtransmission;

import android.content.Context;

import androidx.activity.k;
import androidx.annotation.NonNull;
import androidx.appcompat.e;

import app.text.MessageFormatter;

import com.google.gson.Gson;
import com.dalveren.shopeexlog.config.XlogLogger;
import com.dalveren.sz.loguploader.UploadStateStore;
import com.dalveren.sz.loguploader.UploaderGlobals;
import com.dalveren.sz.loguploader.UploaderParameter;
import com.dalveren.sz.loguploader.net.HttpClientHolder;
import com.dalveren.sz.loguploader.net.RequestUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class ChunkUploader {
    /**
     * Fixed when the class loads and used only in the content type given to each file part.
     */
    public static String boundary = "----------" + System.currentTimeMillis();
    public static final MediaType multipartMediaType = MediaType.parse("multipart/form-data;boundary=" + boundary);
    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    public File logFile;
    public int configId;
    /**
     * Starts at 0 and is replaced by the upload_id in each successful part response; every later
     * part sends it back.
     */
    public int uploadId = 0;
    public int totalParts;
    public String configName;

    /**
     * Index of the next part to send. Only a successful response changes it, by adding one, so
     * callers should pass uploadChunk an index equal to it; for example, 2 becomes 3 and then
     * uploadChunk(3) is called.
     */
    public int chunkIndex;
    public final HttpClientHolder httpClient;
    public final UploadStateStore stateStore;
    public String url;
    public ChunkUploadListener listener;

    public ChunkUploader(Context context, HttpClientHolder client) {
        this.stateStore = new UploadStateStore(context, 0);
        this.httpClient = client;
    }

    /**
     * Signed over access_key, timestamp and nonstr only, since the JSON body is not part of the
     * signature.
     */
    public static void finishUpload(ChunkUploader uploader) {
        UploadBean bean = new UploadBean();
        bean.setConfigId(uploader.configId);
        bean.setUploadId(uploader.uploadId);
        bean.setUrl(uploader.url);
        String jsonData = (new Gson()).toJson(bean);

        RequestBody requestBody = RequestBody.create(jsonMediaType, jsonData);
        String uploadState = k.j();
        String uploadTag = androidx.browser.a_2.o();

        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("access_key", e.k());
        paramsMap.put("timestamp", uploadTag);
        paramsMap.put("nonstr", uploadState);
        String signatureUrl = RequestUtils.sign(paramsMap);
        String signature = k.p(signatureUrl, e.l());
        XlogLogger.logSimple("a", MessageFormatter.concat4("finishUpload signatureUrl =", signatureUrl, ",signature =", signature));
        paramsMap.put("signature", signature);

        StringBuilder urlBuilder = new StringBuilder();
        UploaderParameter params = UploaderGlobals.params;
        urlBuilder.append(params == null ? "" : params.logConfigHost).append("app/" + "upload_log_info");
        String url = RequestUtils.buildUrl(urlBuilder.toString() , paramsMap);

        Request request = (new Request.Builder()).url(url).post(requestBody).build();
        uploader.httpClient.getClient().newCall(request).enqueue(new FinishUploadCallback(uploader));
    }

    public final void uploadChunk(final int index) {

        // 262144 bytes is 256 KiB, so index 2 starts at 524288.
        long offset = (long) index * 262144;
        RandomAccessFile reader = null;
        byte[] realBuffer = null;

        try {
            reader = new RandomAccessFile(this.logFile, "r");
            reader.seek(offset);

            // Bytes left after the offset; chunkSize is the smaller of this and 262144. For
            // example, a 600000-byte file at index 2 leaves 600000 - 524288 = 75712. If the offset
            // is past the end this is negative, the array allocation throws, and the catch below
            // leaves realBuffer null.
            long fileLength = reader.length() - offset;
            int chunkSize;
            if (fileLength >= 262144) {
                chunkSize = 262144;
            } else {
                chunkSize = (int)fileLength;
            }

            byte[] buffer;
            try {
                buffer = new byte[chunkSize];
            } catch (OutOfMemoryError firstError) {
                System.gc();
                try {
                    buffer = new byte[chunkSize];
                } catch (OutOfMemoryError retryError) {
                    // A null buffer makes the read fail, so this chunk is skipped
                    buffer = null;
                }
            }

            // The finally block still closes the reader when this returns.
            int bytesRead = reader.read(buffer);
            if (bytesRead == -1) {
                return;
            }

            // A full read is used as it is. A shorter read, for example the last part, is copied
            // into an array of exactly bytesRead so the request body length matches what was read.
            if (bytesRead == 262144) {
                realBuffer = buffer;
            } else {
                byte[] copyBuffer;
                try {
                    copyBuffer = new byte[bytesRead];
                } catch (OutOfMemoryError firstError) {
                    System.gc();
                    copyBuffer = null;
                    try {
                        copyBuffer = new byte[bytesRead];
                    } catch (OutOfMemoryError retryError) {
                    }
                }

                System.arraycopy(buffer, 0, copyBuffer, 0, bytesRead);
                realBuffer = copyBuffer;
            }
        } catch (Exception readError) {
            // Any exception leaves realBuffer null. The reader is closed here and again in
            // finally, and the second close is harmless.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }

        }

        // Returns without saving state or telling the listener, so nothing moves the upload
        // forward after this.
        if (realBuffer == null) {
            return;
        }

        MultipartBody.Builder multipartBuilder = (new MultipartBody.Builder()).setType(MultipartBody.FORM);
        multipartBuilder.addFormDataPart("file", "xlog.zip", RequestBody.create(multipartMediaType, realBuffer));
        // part_index is the argument, while part_number is the total from totalParts.
        multipartBuilder.addFormDataPart("part_index", String.valueOf(index));
        multipartBuilder.addFormDataPart("part_number", String.valueOf(this.totalParts));
        multipartBuilder.addFormDataPart("upload_id", String.valueOf(this.uploadId));

        String uploadState = k.j();
        String uploadTag = androidx.browser.a_2.o();

        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("access_key","YOUR_ACCESS_KEY");
        paramsMap.put("timestamp", uploadTag);
        paramsMap.put("nonstr", uploadState);
        String signatureUrl = RequestUtils.sign(paramsMap);
        String signature = k.p(signatureUrl, "YOUR_SECRET_KEY");
        paramsMap.put("signature", signature);
        StringBuilder urlBuilder = new StringBuilder();
        UploaderParameter params =UploaderGlobals.params;
        // Parts go to uploadLogHost, while finishUpload uses logConfigHost; a null
        // UploaderGlobals.params leaves only the relative path.
        urlBuilder.append(params == null ? "" : params.uploadLogHost).append("multipart_upload");
        String url = RequestUtils.buildUrl(urlBuilder.toString() , paramsMap);

        Request request = (new Request.Builder()).url(url).post(multipartBuilder.build()).build();
        this.httpClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, IOException e) {
                // Records the part that failed, without retrying it.
                ChunkUploader.this.stateStore.saveInt(index, "KEY_LAST_CHUNK");
                XlogLogger.logMessage("a", "onFailure :" + e.toString());
            }

            @Override
            public void onResponse(@NonNull Call call, Response response) throws IOException {
                XlogLogger.logSimple("a", "startUpload onResponse " + response.isSuccessful() + ", code " + response.code());

                try {
                    if (response.isSuccessful()) {
                        String message = "{}";
                        if (response.body() != null) {
                            message = response.body().string();
                        }

                        XlogLogger.logSimple("a", "upload log onResponse success msg " + message);
                        UploadFileRsp bean = (new Gson()).fromJson(message, UploadFileRsp.class);
                        if (bean.getCode() == 0) {
                            ChunkUploader uploader = ChunkUploader.this;
                            // Saved after the increment, so KEY_LAST_CHUNK holds the next part to
                            // send, not the one just accepted.
                            ++ uploader.chunkIndex;
                            uploader = ChunkUploader.this;
                            uploader.uploadId = bean.getData().uploadId;
                            uploader = ChunkUploader.this;
                            uploader.stateStore.saveInt(ChunkUploader.this.chunkIndex, "KEY_LAST_CHUNK");
                            uploader = ChunkUploader.this;
                            uploader.stateStore.saveInt(ChunkUploader.this.uploadId, "KEY_LAST_UPLOAD_ID");
                            XlogLogger.logSimple("a", "upload log onResponse success chunck = " + ChunkUploader.this.chunkIndex + ",uploadID =" + ChunkUploader.this.uploadId);
                            // A finished reply supplies the url that finishUpload reports.
                            // Otherwise the next part is sent from this callback thread.
                            if (bean.getData().finished) {
                                ChunkUploader.this.url = bean.getData().url;
                                ChunkUploader.finishUpload(ChunkUploader.this);
                            } else {
                                ChunkUploader.this.uploadChunk(ChunkUploader.this.chunkIndex);
                            }
                        } else {
                            // A non-zero code keeps the current progress and sends nothing more.
                            ChunkUploader uploader = ChunkUploader.this;
                            uploader.stateStore.saveInt(ChunkUploader.this.chunkIndex, "KEY_LAST_CHUNK");
                            uploader = ChunkUploader.this;
                            uploader.stateStore.saveInt(ChunkUploader.this.uploadId, "KEY_LAST_UPLOAD_ID");
                        }
                    } else {
                        // A non-2xx reply is closed here. The success path closes its body when it
                        // reads it with string().
                        response.close();
                        ChunkUploader.this.stateStore.saveInt(ChunkUploader.this.chunkIndex, "KEY_LAST_CHUNK");
                        ChunkUploader.this.stateStore.saveInt(ChunkUploader.this.uploadId, "KEY_LAST_UPLOAD_ID");
                    }
                } catch (Exception ignored) {
                }

            }
        });
    }

    /**
     * Told when an upload (or the deletion of an invalid config) is done, with the config name.
     */
    public interface ChunkUploadListener {
        void onUploadFinished(String filePath);
    }
}
