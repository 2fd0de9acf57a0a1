/*
 * A Retrofit GET that streams the body from a caller-supplied URL. The Continuation parameter and
 * Object return type are the Java form of a Kotlin suspend function.
 */
package com.dalveren.addon.audiomanager.impl;

import kotlin.coroutines.Continuation;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface AudioDownloadService {

  @Streaming
  @GET
  Object downloadAudio(
      @Url @NotNull String url,
      @NotNull Continuation<? super ResponseBody> continuation);
}
