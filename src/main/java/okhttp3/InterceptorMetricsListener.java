package okhttp3;

/**
 * Told, for each call of a client that it is added to (addInterceptorMetricsListener), how long
 * the call's interceptors took: the call's request id (its HttpRequestTag's) and the cost as JSON.
 */
public abstract class InterceptorMetricsListener {

    public abstract void onInterceptorFinish(String requestId, String costInfo);
}
