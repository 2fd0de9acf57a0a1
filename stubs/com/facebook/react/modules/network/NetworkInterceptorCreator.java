// Stand-in for React Native's com.facebook.react.modules.network.NetworkInterceptorCreator: makes a network interceptor for a client.
package com.facebook.react.modules.network;

import okhttp3.Interceptor;

public interface NetworkInterceptorCreator {
    Interceptor create();
}
