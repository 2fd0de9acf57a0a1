// Stand-in for the React Native fork's modules.network.ReactNativeDelegateInterceptor: the interceptor in React Native's client that hands each call to the host's delegate interceptor (listener); when a second interceptor is given, the delegate's call to the network goes through it (the DRE network module's progress wrapper for incremental responses).
package com.facebook.react.modules.network;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ReactNativeDelegateInterceptor implements Interceptor {
    public final Interceptor listener;
    public final Interceptor responseInterceptor;

    public ReactNativeDelegateInterceptor(Interceptor listener) {
        this(listener, null);
    }

    public ReactNativeDelegateInterceptor(Interceptor listener, Interceptor responseInterceptor) {
        this.listener = listener;
        this.responseInterceptor = responseInterceptor;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Chain next = through(chain, chain.request(), responseInterceptor);
        if (listener == null) {
            return next.proceed(chain.request());
        }
        return listener.intercept(next);
    }

    /** A chain that gives request and sends what proceeds through interceptor (when not null) to base. */
    private static Chain through(final Chain base, final Request request, final Interceptor interceptor) {
        return new Chain() {
            @Override
            public Request request() {
                return request;
            }

            @Override
            public Response proceed(Request next) throws IOException {
                if (interceptor == null) {
                    return base.proceed(next);
                }
                return interceptor.intercept(through(base, next, null));
            }

            @Override
            public Connection connection() {
                return base.connection();
            }

            @Override
            public Call call() {
                return base.call();
            }

            @Override
            public int connectTimeoutMillis() {
                return base.connectTimeoutMillis();
            }

            @Override
            public Chain withConnectTimeout(int timeout, TimeUnit unit) {
                return through(base.withConnectTimeout(timeout, unit), request, interceptor);
            }

            @Override
            public int readTimeoutMillis() {
                return base.readTimeoutMillis();
            }

            @Override
            public Chain withReadTimeout(int timeout, TimeUnit unit) {
                return through(base.withReadTimeout(timeout, unit), request, interceptor);
            }

            @Override
            public int writeTimeoutMillis() {
                return base.writeTimeoutMillis();
            }

            @Override
            public Chain withWriteTimeout(int timeout, TimeUnit unit) {
                return through(base.withWriteTimeout(timeout, unit), request, interceptor);
            }
        };
    }
}
