/*
 * Carries the state of one file's upload: the local file and its digest, the ids and URLs the
 * service returns, an optional attach file, and an ordered list of service certificates with a
 * cursor. useNextServiceCertificate advances the cursor and getCurrentServiceCertificate reads it.
 * Because the cursor starts at -1, nothing is selected until the first advance.
 */
package com.dalveren.mms.mmsgenericuploader.model;

import androidx.annotation.NonNull;

import com.dalveren.mms.mmsgenericuploader.FingerprintHit;
import com.dalveren.mms.mmsgenericuploader.MediaType2;
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;

import java.util.List;

public final class FileUploadInfo {

    public MediaType2 mimeType;

    public String filePath;

    public String fileMd5;

    public long fileSize;

    public String fileId;

    /** The audio's second media id (smid); names the upload when fileId is empty. */
    public String otherFileId;

    public String fileUrl;

    public String filePlayUrl;

    public String attachFileMd5;

    public long attachFileSize;

    public String attachFileId;

    public String attachFilePlayUrl;

    public long lastUpdateTime;

    public String uploadToken;

    public long expiredTime;

    public FingerprintHit hitStatus;

    public List<? extends ServiceCertificate> serviceCertificates;

    /**
     * 默认为-1
     */
    public int serviceIndex = -1;

    public FileUploadInfo() {
        // Starts with NO_HIT, so hitStatus is not null on a fresh object.
        this.hitStatus = FingerprintHit.NO_HIT;
    }

    /**
     * 使用下一个服务证书
     * @return 使用成功返回的证书，也可直接从字段serviceCertificates和serviceIndex中获取
     */
    public ServiceCertificate useNextServiceCertificate() {
        // Increments before any check, so the first call selects index 0 and the index keeps
        // moving even when null is returned. With two certificates, successive calls return index
        // 0, index 1, then null with serviceIndex left at 2.
        serviceIndex++;
        // serviceCertificates must be set before this call, since it is dereferenced here.
        UploadLogger.getInstance().log2("debug", "MMSGU_FileUploadInfo", "FileUploadInfo", "UseNextServiceCertificate", "serviceIndex:" +
                serviceIndex + ", serviceCertificates:" + serviceCertificates.size(), Thread.currentThread().getName());
        if (serviceIndex >= serviceCertificates.size()) {
            return null;
        }
        ServiceCertificate currCertificate = null;
        // Past expiredTime no certificate is handed out, although serviceIndex has already
        // advanced.
        if (expiredTime > System.currentTimeMillis()) {
            currCertificate = serviceCertificates.get(serviceIndex);
        } else {
            UploadLogger.getInstance().log2("debug", "MMSGU_FileUploadInfo", "FileUploadInfo", "UseNextServiceCertificate", "service certificate expired, expiredTime:" +
                    expiredTime + ", currTime:" + System.currentTimeMillis(), Thread.currentThread().getName());
        }

        return currCertificate;
    }

    public ServiceCertificate getCurrentServiceCertificate() {
        // Reads the cursor without moving it; -1 or an index past the end gives null.
        if (serviceCertificates.size() > 0 && serviceIndex >= 0 && serviceIndex < serviceCertificates.size()) {
            return serviceCertificates.get(serviceIndex);
        }

        return null;
    }

    @NonNull
    @Override
    public String toString() {
        return "FileUploadInfo{\n" +
                "mimeType=" + mimeType +
                ", \nfilePath='" + filePath + '\'' +
                ", \nfileMd5='" + fileMd5 + '\'' +
                ", \nfileSize=" + fileSize +
                ", \nfileId='" + fileId + '\'' +
                ", \nfilePlayUrl='" + filePlayUrl + '\'' +
                ", \nattachFilePath='" + null + '\'' +
                ", \nattachFileMd5='" + attachFileMd5 + '\'' +
                ", \nattachFileSize=" + attachFileSize +
                ", \nattachFileId='" + attachFileId + '\'' +
                ", \nattachFilePlayUrl='" + attachFilePlayUrl + '\'' +
                ", \nexpiredTime=" + expiredTime +
                ", \nhitStatus=" + hitStatus +
                ", \nserviceCertificates=" + serviceCertificates +
                ", \nserviceIndex=" + serviceIndex +
                '}';
    }
}
