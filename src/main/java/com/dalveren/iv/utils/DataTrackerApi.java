/*
 * Declares the Retrofit call behind multipart log posts, where each call supplies the full target
 * URL, the header map and the named body parts.
 */
package com.dalveren.iv.utils;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

interface DataTrackerApi {
    @POST
    @Multipart
    Call<ResponseBody> postLog(@NotNull @Url String url, @HeaderMap Map<String, String> headers, @PartMap Map<String, RequestBody> body);
}
