package com.dalveren.addon.audiomanager.impl;

import kotlin.coroutines.Continuation;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.w;
import retrofit2.http.y;

/**
 * The Continuation parameter makes this a Kotlin suspend function. Java callers must pass one and
 * handle a suspended return value.
 */
public interface AudioDownloadService {

  @w
  @retrofit2.http.f
  Object downloadAudio(
      @y @NotNull String url,
      @NotNull Continuation<? super ResponseBody> continuation);
}
