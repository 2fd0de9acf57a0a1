/*
 * Abstract uploader with a signature slot and two upload stages. startPreUpload takes the host,
 * file details and md5, while startUploadFile also takes an uploadId and file size. Both receive a
 * SignatureBean and the QUIC config.
 */
package com.dalveren.video.feedvideolibrary.upload;

import com.dalveren.video.feedvideolibrary.upload.bean.SignatureBean;

public abstract class UploadTask {
    /**
     * Set through setSignatureBean; the start methods each receive their own SignatureBean
     * argument.
     */
    public SignatureBean signatureBean;

    public SignatureBean getSignatureBean() {
        return signatureBean;
    }

    public void setSignatureBean(SignatureBean signatureBean) {
        this.signatureBean = signatureBean;
    }

    /** The publish listener that receives this uploader's start, progress, result and errors. */
    public abstract void setListener(PublishApi.PublishListener listener);

    public abstract void cancel();

    public abstract void release();

    public abstract void startPreUpload(SignatureBean signatureBean, String host, String filePath, String fileName, String fileType, String md5, UploadVideoSDKManager.QuicConfig quicConfig);

    public abstract void startUploadFile(SignatureBean signatureBean, String host, String filePath, String fileName, String uploadId, long fileSize, String md5, UploadVideoSDKManager.QuicConfig quicConfig);
}
