/*
 * Splits a byte array into 4096-byte parts and builds one ImageUploadRequestPart per call,
 * reporting progress through the callback. The caller asks for each part by sequence number.
 * Asking for a number at or past chunkCount reports full progress and success, then returns null,
 * which ends the upload.
 */
package com.renvemex.network.file.client;

import com.renvemex.network.file.protocol.ImageUploadRequestPart;
import com.dalveren.app.manager.file.FileUploadManager;

import okio.ByteString;

public final class ImageUploadTask implements FileTaskBase {

    public String sessionId;
    public int category;
    public UploadListener callback;

    public int chunkCount;
    public String requestId;
    public String uploadTag;
    public byte[] data;


    public int lastPartIndex;

    public ImageUploadTask(String sessionId, int category, String requestId, byte[] data, String uploadTag, FileUploadManager.UploadCallback callback) {
        this.data = data;
        // the data is sent in parts of 4096 bytes
        chunkCount = (int) Math.ceil((float) data.length / (4096));
        this.requestId = requestId;
        this.uploadTag = uploadTag;
        this.callback = callback;
        this.sessionId = sessionId;
        this.category = category;
        this.lastPartIndex = -1;
    }

    public final ImageUploadRequestPart buildPart(int seq){
        // Records the part before seq as the last one handled.
        lastPartIndex = seq -1;
        int offset = 4096 * seq;
        if(seq >= chunkCount){

            ((FileUploadManager.UploadCallback) callback).onUploading(data.length, data.length);

            ((FileUploadManager.UploadCallback)callback).onSuccess();

            return null;
        }else {

            ((FileUploadManager.UploadCallback) callback).onUploading(offset, data.length);

            byte[] chunkData = data;
            // Example: with 10000 bytes and seq 2 the offset is 8192. Since 8192 + 4096 exceeds
            // 10000, the size becomes 10000 - 8192 = 1808.
            int chunkSize = offset + 4096;
            if (data.length < offset + 4096) {
                chunkSize = data.length;
            }
            chunkSize -= offset;

            byte[] temp = new byte[chunkSize];

            // The slice is copied into its own array, so the part does not share the whole buffer.
            System.arraycopy(chunkData, offset, temp, 0, chunkSize);

            ImageUploadRequestPart.Builder builder = new ImageUploadRequestPart.Builder();
            builder.PartId(seq).Content(ByteString.of(temp)).RequestId(requestId);

            return builder.build();
        }
    }

    @Override
    public final boolean equals(Object obj) {

        // Equality covers session, category, callback and request id, but not data or uploadTag.
        if(obj instanceof ImageUploadTask){
            ImageUploadTask session = (ImageUploadTask)obj;
            return session.sessionId.equals(sessionId) &&
                    session.category == category &&
                    callback.equals(session.callback) &&
                    requestId.equals(session.requestId);
        }

        return false;
    }

    @Override
    public final int getType() {
        return 1;
    }


    public final void notifyProgress(int bytesSent) {
        ((FileUploadManager.UploadCallback) callback).onUploading(bytesSent);
    }
}
