/*
 * Starts a batch image upload through the generic uploader and turns its outcome into calls on an
 * UploadCallback. upload stores the scene on this object, wraps each path as an image FileInfo,
 * and posts the work to the uploader's handler with an UploadTaskListener that reads the stored
 * scene back when the batch completes. If that handler is missing, the listener is completed at
 * once on the calling thread with an error result instead.
 */
package com.dalveren.sz.picuploadsdk;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.appsflyer.internal.f;
import com.dalveren.mms.mmsgenericuploader.FileInfo;
import com.dalveren.mms.mmsgenericuploader.FileInfoList;
import com.dalveren.mms.mmsgenericuploader.MediaType2;
import com.dalveren.mms.mmsgenericuploader.UploadResult;
import com.dalveren.mms.mmsgenericuploader.uploader.GenericUploaderImpl;
import com.dalveren.sz.picuploadsdk.upload.ImagePublishResult;
import com.dalveren.sz.picuploadsdk.upload.UploadPlaceholder;

import java.util.ArrayList;

public final class PicUploader {
    public final UploadPlaceholder uploadManager;
    public int uploadScene;
    public Context context;

    /**
     * The scene argument is not stored here; uploadScene is set only by upload.
     */
    public PicUploader(ContextWrapper context, int scene) {
        this.context = context;
        this.uploadManager = new UploadPlaceholder();
    }

    public final void upload(int uploadScene, @NonNull String[] paths, UploadCallback uploadCallback) {
        // Stored before posting because UploadTaskListener reads it on completion; a second upload
        // before the first finishes changes the scene the first listener sees.
        this.uploadScene = uploadScene;
        GenericUploaderImpl genericUploader = new GenericUploaderImpl(uploadScene, this.context);
        FileInfoList fileInfoList = new FileInfoList();
        fileInfoList.mimeType = MediaType2.IMAGE;
        // Null paths gives a batch of zero files with a null file list rather than an empty one.
        if (paths != null) {
            fileInfoList.fileCount = paths.length;
            ArrayList arrayList = new ArrayList();
            for (String pathItem : paths) {
                FileInfo fileInfo = new FileInfo();
                fileInfo.filePath = pathItem;
                fileInfo.mimeType = MediaType2.IMAGE;
                arrayList.add(fileInfo);
            }
            fileInfoList.fileInfos = arrayList;
        } else {
            fileInfoList.fileCount = 0;
            fileInfoList.fileInfos = null;
        }
        UploadTaskListener listener = new UploadTaskListener(this, uploadCallback, paths);
        Handler handler = genericUploader.handler;
        // A null handler is treated as an uninitialised SDK: onComplete runs synchronously with
        // code 11002, so the callback hears back before upload returns.
        if (handler == null) {
            UploadResult uploadResult = new UploadResult();
            uploadResult.retCode = 11002;
            uploadResult.errMsg = "Please init sdk firstly!";
            listener.onComplete(uploadResult);
        } else {
            handler.post(new f(4, genericUploader, listener, fileInfoList));
        }
    }

    /**
     * Receives the progress and result calls that UploadTaskListener forwards; a null callback is
     * allowed and only silences them.
     */
    public interface UploadCallback {

        void onBatchStart();

        void onBatchProgress(int count, int curIndex, long progress, long total);

        void onTotalProgress(long progress, long taskCount);

        void onSingleProgress(long progress, long total, @NonNull String path);

        void onPublishResult(final ImagePublishResult imagePublishResult);

        void onFinalResult(final ImagePublishResult imagePublishResult);
    }
}
