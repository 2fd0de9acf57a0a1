package okhttp3.utils;

/**
 * Stands in for the header bookkeeping of the app's patched OkHttp (not served; OkHttp 4.9.3 is
 * used): its HTTP/2 writer keeps the encoded size of each request's headers under the request id,
 * and the network event listener reads it as the bytes sent. Plain OkHttp records no such size.
 */
public final class Http2HeaderHelper {
    private Http2HeaderHelper() {
    }

    /**
     * The encoded header size recorded for the request id: always 0 here (nothing records one), so
     * the listener falls back to OkHttp's header byte count.
     */
    public static long retrieveHeaderSize(String requestId) {
        return 0L;
    }
}
