/*
 * Shares one Gson instance, built once in the static initializer, that decodes IssueRangeDto
 * through IssueLimitDeserializer while every other type uses Gson's defaults.
 */
package com.dalveren.app.safemode.data.api.serialize;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dalveren.app.safemode.data.model.IssueRangeDto;

import org.jetbrains.annotations.NotNull;

public final class IssueGsonHolder {
   @NotNull
   public static final Gson gson;

   static {
      GsonBuilder gsonBuilder = new GsonBuilder();
      gsonBuilder.registerTypeAdapter(IssueRangeDto.class, new IssueLimitDeserializer());
      gson = gsonBuilder.create();
   }
}
