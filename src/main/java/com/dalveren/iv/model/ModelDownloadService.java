package com.dalveren.iv.model;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.o;
import retrofit2.http.y;

public interface ModelDownloadService {

  /**
   * The caller passes the whole URL, and the body comes back as a raw ResponseBody.
   */
  @retrofit2.http.f
  retrofit2.b_2<ResponseBody> downloadModel(
          @y String url);

  @o
  retrofit2.b_2<ConfigResult> postModelConfig(
          @y @NotNull String url,
          @retrofit2.http.a_2 @NotNull JsonObject body);
}
