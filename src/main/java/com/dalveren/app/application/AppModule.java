/*
 * Holds the application object that the dependency providers in this package read, and builds
 * Retrofit instances on top of an existing OkHttp client. createRetrofit works on a builder copied
 * from the given client through newBuilder(), so its added interceptor goes only into the client
 * built for this Retrofit. The result uses Gson with ByteString support for bodies and RxJava 2
 * for call results.
 */
package com.dalveren.app.application;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.wire.ByteStringTypeAdapter;
import com.dalveren.app.network.MallHeaderInterceptor;
import com.dalveren.arch.network.ShopeeNetworkClient;

import okhttp3.OkHttpClient;

import okio.ByteString;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class AppModule {
    public ShopeeApplication application;

    public ShopeeNetworkClient networkClient;

    public AppModule(ShopeeApplication application) {
        this.application = application;
    }

    @NonNull
    public static Retrofit createRetrofit(String baseUrl, OkHttpClient okHttpClient) {
        OkHttpClient.Builder newBuilder = okHttpClient.newBuilder();
        // Index 0 puts the mall header interceptor ahead of any network interceptors inherited
        // from the given client, so it handles each outgoing request before them.
        newBuilder.networkInterceptors().add(0, new MallHeaderInterceptor());
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(ByteString.class, new ByteStringTypeAdapter());
        Gson gson = gsonBuilder.create();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(baseUrl);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
        retrofitBuilder.client(newBuilder.build());
        // Lets API interfaces declare RxJava 2 return types such as Single or Observable instead
        // of Call.
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        return retrofitBuilder.build();
    }
}
