/*
 * Prepares and drives a sliced upload. buildSliceData reads the whole file into memory as
 * fixed-size slices, each with its own hash. postSlice queues a SliceUploadTask for one slice on
 * the shared upload work thread. buildFileUploadResult turns an outcome into a logged
 * FileUploadResult carrying the protocol, domain and bucket.
 */
package com.dalveren.mms.mmsgenericuploader.ussupload;

import android.os.Handler;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UploadManager;
import com.dalveren.mms.mmsgenericuploader.thread.UploadWorkThread;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public final class SliceUploader {
    public final UploadParams params;
    public final UploadManager.UploadOption uploadOption;
    /**
     * Taken from the UploadWorkThread singleton, so every SliceUploader posts to the same handler.
     */
    public final Handler handler;
    public final ArrayList pendingTasks;
    public boolean isRunning;
    public final UploadLogger logger;
    public FileUploader.UploadListener listener;
    public long uploadedBytes;
    public OkHttpClient httpClient;
    public Protocol protocol;
    public String uploadDomain;
    /**
     * Filled by buildSliceData in slice index order; set to null when reading the file fails.
     */
    public ArrayList slices;
    /**
     * The upload id the server gave for this file; the slice and merge URLs carry it.
     */
    public String uploadId;


    public SliceUploader(UploadParams params, UploadManager.UploadOption option) {
        this.params = params;
        this.uploadOption = option;
        this.handler = UploadWorkThread.getInstance().getHandler();
        this.pendingTasks = new ArrayList();
        this.isRunning = false;
        this.uploadedBytes = 0;
        this.logger = UploadLogger.getInstance();
    }

    /**
     * The slice count is the file length divided by sliceSize, rounded up. A 2500-byte file with
     * sliceSize 1000 gives 2, plus 1 for the remainder, so the slices are 1000, 1000 and 500
     * bytes. An empty file gives an empty list. A sliceSize of 0 throws ArithmeticException, which
     * the catch turns into slices = null.
     */
    public final void buildSliceData() {
        RandomAccessFile raf = null;
        try {
            int chunks;
            File file = new File(this.params.filePath);
            raf = new RandomAccessFile(file, "r");
            chunks = (int) (raf.length() / this.params.sliceSize);
            if ((raf.length()) % this.params.sliceSize != 0) {
                chunks++;
            }
            long left = raf.length();
            this.slices = new ArrayList(chunks);
            for (int i = 0; i < chunks; i++) {
                SliceData current;
                byte[] buffer;
                // Only the last slice can be smaller; its buffer is sized to the bytes left, so
                // its hash does not cover unused zero padding.
                if (left > this.params.sliceSize) {
                    buffer = new byte[this.params.sliceSize];
                } else {
                    buffer = new byte[(int) left];
                }
                int read = raf.read(buffer);
                current = new SliceData(i);
                current.sliceBytes = buffer;

                // The eTag is the hash of the whole buffer, while sliceSize records the count that
                // read returned.
                current.eTag = FileHashUtils.computeHash(buffer);
                current.sliceSize = read;
                current.sliceIndex = i;
                current.isAttachFile = this.params.isAttachFile;
                current.mimeType = this.params.mimeType;
                this.slices.add(current);
                left -= read;
            }
            raf.close();
        } catch (Exception e) {
            logger.log("debug", "MMSGU_SliceUploader", "SliceUploader", "buildSliceData", "e:" + e,
                    Thread.currentThread().getName());
            // Any failure leaves slices null rather than a partial list. The file is closed here
            // because the close in the try block was skipped.
            this.slices = null;
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public final void postSlice(int contextId) {
        this.handler.post(new SliceUploadTask(this, contextId));
    }

    /**
     * Domain and bucket come from params. Transport comes from whatever protocol this uploader
     * holds at that moment, which may still be null.
     */
    public final FileUploadResult buildFileUploadResult(int errCode, String errMsg, String fid, UploadStage stage) {
        FileUploadResult result = new FileUploadResult();
        result.errCode = errCode;
        result.errMsg = errMsg;
        result.transport = protocol;
        result.stage = stage;
        result.fid = fid;
        result.uploadDomain = params.uploadDomain;
        result.bucket = params.bucket;
        logger.log("debug", "MMSGU_SliceUploader", "SliceUploader", "buildFileUploadResult", "upload result:" + result,
                Thread.currentThread().getName());
        return result;
    }
}
