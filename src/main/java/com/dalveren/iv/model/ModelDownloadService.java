/*
 * Retrofit API taking full URLs per call: downloadModel GETs an unparsed response body, and
 * postModelConfig POSTs a JSON body and parses a ConfigResult.
 */
package com.dalveren.iv.model;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ModelDownloadService {

  @retrofit2.http.GET
  retrofit2.Call<ResponseBody> downloadModel(
          @Url String url);

  @POST
  retrofit2.Call<ConfigResult> postModelConfig(
          @Url @NotNull String url,
          @retrofit2.http.Body @NotNull JsonObject body);
}
