/*
 * OkHttp interceptor that records each request's host on a PinningTrustManager before passing the
 * request on unchanged, so the certificate check can use it.
 */
package guard.core;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.InterceptorNames;

public class HostTrackingInterceptor implements Interceptor {
    public PinningTrustManager hostTracker;

    public HostTrackingInterceptor(PinningTrustManager trackingTrustManager) {
        this.hostTracker = trackingTrustManager;
    }

    public final String getName() {
        return InterceptorNames.a(this);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request origRequest = chain.request();
        // The host lands in the trust manager's per-thread slot. It reaches the certificate check
        // only if the handshake runs on this same thread.
        String host = origRequest.url().host();
        this.hostTracker.setHost(host);
        return chain.proceed(origRequest);
    }
}
