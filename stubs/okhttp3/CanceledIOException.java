package okhttp3;

import java.io.IOException;

/**
 * Stands in for the exception of the app's patched OkHttp (not served; OkHttp 4.9.3 is used) that a
 * call's I/O throws once the call has been canceled; the network event listener reports it under its
 * own error code. Plain OkHttp throws a plain IOException("Canceled") instead.
 */
public class CanceledIOException extends IOException {
    public CanceledIOException() {
        super("Canceled");
    }

    public CanceledIOException(String message) {
        super(message);
    }
}
