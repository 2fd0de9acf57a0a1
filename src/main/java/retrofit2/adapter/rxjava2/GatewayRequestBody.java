package retrofit2.adapter.rxjava2;

/**
 * The gateway's typed request body (the shrinker put it in this package): a
 * holds the body bytes, b its content type. The interceptors replace the bytes in place (a
 * encrypted or signed body), so both fields stay writable.
 */
public final class GatewayRequestBody {
    public Object a;
    public Object b;

    public GatewayRequestBody(Object a, Object b) {
        this.a = a;
        this.b = b;
    }
}
