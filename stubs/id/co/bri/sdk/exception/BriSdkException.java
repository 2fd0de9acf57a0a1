// Stand-in for the BRI Brizzi card SDK (id.co.bri.sdk.exception.BriSdkException): an SDK error
// with its two-digit code.
package id.co.bri.sdk.exception;

public class BriSdkException extends Exception {
    /** The SDK's error code, such as "03". */
    public final String a;

    public BriSdkException(String code, String message) {
        super(message);
        this.a = code;
    }

    public String getCode() {
        return a;
    }
}
