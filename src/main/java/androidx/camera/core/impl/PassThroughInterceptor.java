// The app's own short-named helper that its shrinker placed in CameraX's package (it is no part
// of CameraX).
package androidx.camera.core.impl;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The host's delegate interceptor that React Native's network client hands each call to
 * (NetworkInterceptorInstaller): the call goes on unchanged (guess: nothing in the tree shows
 * more). Also holds an outlined index sum of the face detector (IVInhouseFaceDetection).
 */
public final class PassThroughInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }

    /**
     * Outlined arithmetic: a * b + c + d (the start of face a's b values in the detector output,
     * after its c + d header values). guess: the operation order.
     */
    public static int i(int a, int b, int c, int d) {
        return a * b + c + d;
    }
}
