/*
 * Checked exception whose message is built on demand from the ErrorCode given at construction,
 * placed between two decoded text fragments.
 */
package com.dalveren.shpssdk.cert.x509.info;

import com.dalveren.shpssdk.strings.StringDecoder;

public class CertificateErrorException extends Exception {

    private ErrorCode errorCode;

    public CertificateErrorException(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String getMessage() {
        // The constructor passes no detail message to Exception, so this is null and the prefix is
        // an empty string.
        String baseMessage = super.getMessage();
        return (baseMessage != null ? baseMessage : "") + StringDecoder.decode("565D3205041A054A", "vuwwvuwww") + this.errorCode + StringDecoder.decode("5C", "uuvvwvwvv");
    }

    public ErrorCode getErrorCode() {
        return this.errorCode;
    }
}
