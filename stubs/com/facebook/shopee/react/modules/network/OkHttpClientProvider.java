// Stand-in for the fork com.facebook.shopee.react's modules.network.OkHttpClientProvider: the fork and React Native share one OkHttpClient, React Native's (com.facebook.react.modules.network.OkHttpClientProvider).
package com.facebook.shopee.react.modules.network;

import android.content.Context;
import okhttp3.OkHttpClient;

public class OkHttpClientProvider {
    public static OkHttpClient getOkHttpClient() {
        return com.facebook.react.modules.network.OkHttpClientProvider.getOkHttpClient();
    }

    public static OkHttpClient createClient() {
        return com.facebook.react.modules.network.OkHttpClientProvider.createClient();
    }

    public static OkHttpClient createClient(Context context) {
        return com.facebook.react.modules.network.OkHttpClientProvider.createClient(context);
    }
}
