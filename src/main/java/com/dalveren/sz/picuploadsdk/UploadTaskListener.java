/*
 * Adapts the generic uploader's progress and completion events to a PicUploader.UploadCallback for
 * one batch of paths. Per-file progress is matched to a path by the uploader's index. Completion
 * builds an ImagePublishResult with parallel arrays of play URLs, original paths, PendingResponse
 * entries and result models, in the order the uploader reported the files. Which callbacks fire at
 * the end depends on the return code and on the scene stored in the owning PicUploader. Every
 * event is skipped when the callback is null, though the completion result is still logged.
 */
package com.dalveren.sz.picuploadsdk;

import android.text.TextUtils;

import com.dalveren.app.web.bridge.PendingResponse;
import com.dalveren.mms.mmsgenericuploader.FileUploadResult;
import com.dalveren.mms.mmsgenericuploader.FingerprintHit;
import com.dalveren.mms.mmsgenericuploader.UploadListener;
import com.dalveren.mms.mmsgenericuploader.UploadResult;
import com.dalveren.sz.picuploadsdk.upload.ImagePublishResult;
import com.dalveren.sz.picuploadsdk.upload.ImageUploadResultModel;
import com.dalveren.sz.picuploadsdk.utils.MmsLog;

import java.util.ArrayList;
import java.util.Iterator;

public final class UploadTaskListener implements UploadListener {
    public final PicUploader uploader;
    public final String[] paths;
    public final PicUploader.UploadCallback callback;

    public UploadTaskListener(PicUploader uploader, PicUploader.UploadCallback callback, String[] paths) {
        this.uploader = uploader;
        this.callback = callback;
        this.paths = paths;
    }

    @Override
    public final void onProgress(long progress, long total, int curIndex) {
        PicUploader.UploadCallback cb = this.callback;
        if (null != cb) {
            cb.onBatchProgress(this.paths.length, curIndex, progress, total);
            MmsLog.logDebug("SZUploadImage", "single progress v1, batch size:" + this.paths.length + ", curIndex:" + curIndex + ", uploadBytes:" + progress + ", totalSize:" + total);
            if (curIndex <= this.paths.length - 1) {
                this.callback.onSingleProgress(progress, total, this.paths[curIndex]);
                MmsLog.logDebug("SZUploadImage", "single progress v2, curPath:" + this.paths[curIndex] + ", uploadBytes:" + progress + ", totalSize:" + total);
            }
        }
    }

    @Override
    public final void onProgress(long progress, long total) {
        PicUploader.UploadCallback cb = this.callback;
        if (null != cb) {
            cb.onTotalProgress(progress, total);
            MmsLog.logDebug("SZUploadImage", "total progress, uploadBytes:" + progress + ", totalSize:" + total);
        }
    }

    @Override
    public final void onComplete(UploadResult uploadInfo) {
        this.uploader.getClass();
        ImagePublishResult imagePublishResult = new ImagePublishResult();
        imagePublishResult.retCode = uploadInfo.retCode;
        imagePublishResult.descMsg = uploadInfo.errMsg;
        ArrayList newUrls = new ArrayList();
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        ArrayList arrayList3 = new ArrayList();
        ArrayList resultInfoList = uploadInfo.uploadResults;
        if (resultInfoList != null) {
            Iterator it = resultInfoList.iterator();
            while (it.hasNext()) {
                FileUploadResult resultInfo = (FileUploadResult) it.next();
                newUrls.add(resultInfo.filePlayUrl);
                arrayList.add(resultInfo.filePath);
                final PendingResponse pendingResponse = new PendingResponse();
                pendingResponse.target = resultInfo.fileId;
                // callbackId gets the last path segment: /sdcard/DCIM/a.jpg gives a.jpg, and a
                // path without slashes is used whole. split drops trailing empty strings, so dir/
                // splits to one element and stays dir/.
                String[] pathArr = resultInfo.filePath.split("/");
                if (pathArr.length <= 1) {
                    pendingResponse.callbackId = resultInfo.filePath;
                } else {
                    pendingResponse.callbackId = pathArr[pathArr.length - 1];
                }
                arrayList2.add(pendingResponse);
                ImageUploadResultModel imageUploadResultModel = new ImageUploadResultModel();
                // Fingerprint hits map to 0 for no hit, 1 for normal and 2 for black; any other
                // status leaves hitStatus as the new model holds it.
                if (resultInfo.hitStatus == FingerprintHit.NO_HIT) {
                    imageUploadResultModel.hitStatus = 0;
                } else if (resultInfo.hitStatus == FingerprintHit.NORMAL_FINGERPRINT_HIT) {
                    imageUploadResultModel.hitStatus = 1;
                } else if (resultInfo.hitStatus == FingerprintHit.BLACK_FINGERPRINT_HIT) {
                    imageUploadResultModel.hitStatus = 2;
                }
                imageUploadResultModel.imageUrl = resultInfo.filePlayUrl;
                imageUploadResultModel.imageOriginUrl = resultInfo.filePath;
                imageUploadResultModel.descMsg = resultInfo.errMsg;
                imageUploadResultModel.imageId = resultInfo.fileId;
                imageUploadResultModel.fileSize = resultInfo.fileSize;
                imageUploadResultModel.retCode = resultInfo.sdkCode;
                arrayList3.add(imageUploadResultModel);
                // serverId comes from the first result whose serviceId is non-empty; later ones
                // are ignored.
                if (TextUtils.isEmpty(imagePublishResult.serverId)) {
                    imagePublishResult.serverId = resultInfo.serviceId;
                }
            }
        }
        // All four outputs are filled even when uploadResults is null, giving empty arrays and an
        // empty list.
        imagePublishResult.imageUrls = (String[]) newUrls.toArray(new String[newUrls.size()]);
        imagePublishResult.imageOriginUrls = (String[]) arrayList.toArray(new String[arrayList.size()]);
        imagePublishResult.fileInfos = arrayList2;
        imagePublishResult.resultModels = (ImageUploadResultModel[]) arrayList3.toArray(new ImageUploadResultModel[arrayList3.size()]);
        PicUploader.UploadCallback cb = this.callback;
        if (null != cb) {
            // Success calls only onFinalResult. Any other code calls onBatchStart and
            // onPublishResult, and also onFinalResult for scenes 4114 and 4119; in other scenes a
            // failed batch never reaches onFinalResult.
            if (uploadInfo.retCode == 0) {
                cb.onFinalResult(imagePublishResult);
            } else {
                cb.onBatchStart();
                this.callback.onPublishResult(imagePublishResult);
                int i = this.uploader.uploadScene;
                if (i == 4114 || i == 4119) {
                    this.callback.onFinalResult(imagePublishResult);
                }
            }
        }
        MmsLog.logDebug("SZUploadImage", "imagePublishResult:" + imagePublishResult);
    }
}
