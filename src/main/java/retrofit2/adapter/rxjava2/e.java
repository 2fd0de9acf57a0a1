package retrofit2.adapter.rxjava2;

/**
 * The gateway's typed request body (the shrinker put it in this package under a short name): a
 * holds the body bytes, b its content type. The interceptors replace the bytes in place (a
 * encrypted or signed body), so both fields stay writable.
 */
public final class e {
    public Object a;
    public Object b;

    public e(Object a, Object b) {
        this.a = a;
        this.b = b;
    }
}
