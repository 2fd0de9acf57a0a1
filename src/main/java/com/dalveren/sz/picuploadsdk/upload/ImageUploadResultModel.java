/*
 * Holds the result of uploading one image: its code, message, URLs, id, size and hit status, all
 * as public mutable fields that callers fill in.
 */
package com.dalveren.sz.picuploadsdk.upload;

public final class ImageUploadResultModel {
    /**
     * 错误码
     */
    public int retCode;

    /**
     * 图片的url地址
     */
    public String imageUrl;

    /**
     * 原图的url地址
     */
    public String imageOriginUrl;

    /**
     * 错误提示信息
     */
    public String descMsg;

    /**
     * 图片id
     */
    public String imageId;

    /**
     * 文件大小
     */
    public long fileSize;

    /**
     * 命中状态
     */
    public int hitStatus;

    @Override
    public final String toString() {
        // Several labels keep an m prefix that the fields lack, so log text reads mImageUrl for
        // imageUrl and mFileSize for fileSize.
        return "ImageUploadResultModel{" +
                "retCode=" + retCode +
                ", mImageUrl='" + imageUrl + '\'' +
                ", mImageOriginUrl='" + imageOriginUrl + '\'' +
                ", descMsg='" + descMsg + '\'' +
                ", mImageId='" + imageId + '\'' +
                ", mFileSize=" + fileSize + '\'' +
                ", mHitStatus=" + hitStatus +
                '}';
    }
}
