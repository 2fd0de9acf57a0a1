/*
 * A batch of pre-issued file ids for one media type, with matching audio and attach ids, an expiry
 * and service certificates. The lists are stored without copying, so AdditionalCertificate edits
 * them in place.
 */
package com.dalveren.mms.mmsgenericuploader.model;

import com.dalveren.mms.mmsgenericuploader.MediaType2;

import java.io.Serializable;
import java.util.List;

public final class CertificateGroup implements Serializable {
    public CertificateGroup(MediaType2 mimeType, List<String> fileIds,
                      List<String> otherFileIds,
                      List<String> attachFileIds,
                      long expiredTime,
                      List<? extends ServiceCertificate> serviceCertificates) {
        this.mimeType = mimeType;
        this.fileIds = fileIds;
        this.otherFileIds = otherFileIds;
        this.attachFileIds = attachFileIds;
        this.expiredTime = expiredTime;
        this.serviceCertificates = serviceCertificates;
    }


    public int getFileIdCount() {
        return fileIds == null ? 0 : fileIds.size();
    }

    /**
     * Needs the current time to be before expiredTime and at least one file id. Non-image types
     * also need as many attach ids as file ids, so 3 file ids with 2 attach ids fails for VIDEO.
     */
    public boolean isAvailable() {
        if (expiredTime <= System.currentTimeMillis()) {
            return false;
        }

        if (fileIds == null || fileIds.size() <= 0) {
            return false;
        }

        return mimeType == MediaType2.IMAGE || attachFileIds != null && fileIds.size() == attachFileIds.size();
    }

    public final List<? extends ServiceCertificate> serviceCertificates;

    public final long expiredTime;

    public final List<String> otherFileIds;

    public final List<String> attachFileIds;

    public final List<String> fileIds;

    public final MediaType2 mimeType;
}
