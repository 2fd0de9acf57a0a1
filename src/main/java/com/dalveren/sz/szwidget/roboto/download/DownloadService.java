/*
 * Retrofit service with one streaming GET; the full URL is given per call, overriding the base
 * URL.
 */
package com.dalveren.sz.szwidget.roboto.download;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {
    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);
}
