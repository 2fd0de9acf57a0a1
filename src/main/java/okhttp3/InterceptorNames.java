package okhttp3;

/**
 * Default name of an interceptor: the name of its class.
 */
public final class InterceptorNames {

    private InterceptorNames() {
    }

    public static String a(Interceptor interceptor) {
        return interceptor.getClass().getName();
    }
}
