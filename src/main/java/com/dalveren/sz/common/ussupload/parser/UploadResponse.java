/*
 * Result of one upload request: file id, etag, server code and message, added to the fields that
 * ResponseBase supplies, such as protocol. The three-argument constructor also sets the protocol.
 */
package com.dalveren.sz.common.ussupload.parser;

import okhttp3.Protocol;

public final class UploadResponse extends ResponseBase {
    public String fileId;
    public String etag;
    public int code;
    public String message;

    public UploadResponse() {
    }

    public UploadResponse(int code2, String mes) {
        this.code = code2;
        this.message = mes;
    }

    public UploadResponse(Protocol protocole, int code2, String mes) {
        this(code2, mes);
        protocol = protocole;
    }
}
