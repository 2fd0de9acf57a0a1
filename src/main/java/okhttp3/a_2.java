package okhttp3;

/**
 * Default name of an interceptor: the name of its class.
 */
public final class a_2 {

    private a_2() {
    }

    public static String a(Interceptor interceptor) {
        return interceptor.getClass().getName();
    }
}
