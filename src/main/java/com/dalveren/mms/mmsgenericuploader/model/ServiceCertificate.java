package com.dalveren.mms.mmsgenericuploader.model;

import java.util.HashMap;

/**
 * Credentials of one upload service (image or video) from a pre-upload certificate.
 */
public interface ServiceCertificate {

    String getAccessKey();

    String getBucket();

    String getKeyFormat();

    int getOriginalIndex();

    String getPlayDomain();

    String getProtocol();

    HashMap<Object, Object> getS3Metadata();

    String getSecretKey();

    String getServiceId();

    String getToken();

    String getUploadDomain();

    boolean isBreakNotify();

    boolean isUseS3();
}
