package com.dalveren.mms.mmsgenericuploader.constant;

import com.dalveren.mms.mmsgenericuploader.util.ErrorCodeUtil;

/**
 * Protocol and transport names the upload managers write into their results when no QUIC transfer
 * took place.
 */
public final class Constants {

    /**
     * The plain HTTP scheme, as ErrorCodeUtil gives it (the name the video uploader reports when
     * QUIC is off).
     */
    public static final String DEFAULT_PROTOCOL = ErrorCodeUtil.getHttpScheme();

    /**
     * The S3 manager's transport: its transfers go through OkHttp over the same scheme.
     */
    public static final String TRANSPORT = DEFAULT_PROTOCOL;

    private Constants() {
    }
}
