/*
 * OkHttp interceptor that hands the whole chain to native blexk and returns its result cast to
 * Response, leaving native code to decide how the request proceeds.
 */
package guard.core;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.InterceptorNames;

public class NativeInterceptor implements Interceptor {
    public final String getName() {
        return InterceptorNames.a(this);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return (Response) NativeBridge.blexk(chain);
    }
}
