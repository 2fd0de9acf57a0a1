package com.dalveren.sz.szwidget.roboto.download;

import io.reactivex.g;

import okhttp3.ResponseBody;

import retrofit2.http.f;
import retrofit2.http.w;
import retrofit2.http.y;

/**
 * Retrofit service that Downloader uses to fetch one resource as a raw response body.
 */
public interface DownloadService {
    @w
    @f
    g<ResponseBody> download(@y String url);
}
