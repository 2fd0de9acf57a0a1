/*
 * Carries the outcome of publishing a set of images: an overall code and message, per-image URL
 * arrays, and per-image ImageUploadResultModel entries. PublishResultJson reads only retCode and
 * resultModels from it.
 */
package com.dalveren.sz.picuploadsdk.upload;

import java.util.ArrayList;
import java.util.Arrays;

public final class ImagePublishResult {
    public int retCode;

    public String[] imageUrls;
    /**
     * 原图的地址
     */
    public String[] imageOriginUrls;

    /**
     * desc 提示信息
     */
    public String descMsg;

    public String serverId;


    public ArrayList fileInfos;

    /**
     * 上传的结果信息
     */
    public ImageUploadResultModel[] resultModels;

    @Override
    public final String toString() {
        // Labels for the URL and file-info fields carry an m prefix that the field names lack,
        // which matters when searching log text.
        return "ImagePublishResult{"
            + "retCode=" + retCode +
            ", mImageUrls=" + Arrays.toString(imageUrls) +
            ", mImageOriginUrls=" + Arrays.toString(imageOriginUrls) +
            ", descMsg='" + descMsg + '\'' +
            ", serverId='" + serverId + '\'' +
            ", mFileInfos=" + fileInfos +
            ", resultModels=" + Arrays.toString(resultModels) +
            '}';
    }
}
