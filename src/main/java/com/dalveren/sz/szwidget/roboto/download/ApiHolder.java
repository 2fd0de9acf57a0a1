/*
 * Builds a Retrofit instance from a base URL and an OkHttp client, adding the RxJava 2 call
 * adapter so service methods can return Observable types; ServiceMarker is an empty interface.
 */
package com.dalveren.sz.szwidget.roboto.download;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class ApiHolder {
    public Retrofit retrofit;

    public ApiHolder(String baseUrl, OkHttpClient client) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        builder.client(client);
        RxJava2CallAdapterFactory factory = RxJava2CallAdapterFactory.create();
        builder.addCallAdapterFactory(factory);
        this.retrofit = builder.build();
    }

    public interface ServiceMarker {
    }
}
