/*
 * Answers lookups from React Native under the name GALunaManager. getValue wraps the promise in a
 * PromiseResolver2 and moves the work to a worker thread, where resolveValue passes the parsed
 * JSON param to LunaRequestHelper.fetchLunaResult. A result is resolved as a success DataResponse,
 * while empty input or any exception resolves an error DataResponse instead, so the promise is
 * resolved rather than rejected on each of these paths.
 */
package com.dalveren.app.react.modules.app.luna;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.ixtefen.android.appkit.logging.AppLogger;
import com.google.gson.JsonObject;
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner;
import com.dalveren.app.util.luna.LunaRequestHelper;
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2;
import com.dalveren.react.sdk.bridge.protocol.DataResponse;
import com.dalveren.react.sdk.util.BridgeJsonUtils;
import com.dalveren.rncompat.compat.CompatReactContextBaseJavaModule;
import com.dalveren.rncompat.compat.ReactApplicationCompatContext;

import org.jetbrains.annotations.NotNull;

@ReactModule(
    name = "GALunaManager"
)
public final class LunaRnModule extends CompatReactContextBaseJavaModule {
  @NotNull
  public static final String NAME = "GALunaManager";
  
  @NotNull
  public static final LunaRnModule.Companion Companion = new LunaRnModule.Companion();

  private static final void resolveValueBody(String param, PromiseResolver2 promise) {
    // Null or empty input skips parsing and goes straight to the error response below.
    if (param != null && param.length() != 0) {
      try {
        JsonObject jsonObject = BridgeJsonUtils.GSON.fromJson(param, JsonObject.class);
        promise.resolve(DataResponse.success(LunaRequestHelper.fetchLunaResult(jsonObject)));
        // Returning here keeps the error response below from resolving the same promise a second
        // time.
        return;
      } catch (Exception e) {
        // Parse failures and exceptions from the fetch are only logged at debug level, then fall
        // through to the error response.
        AppLogger.d(e);
      }
    }
    DataResponse response = DataResponse.error();
    promise.resolve(response);
  }


  @ReactMethod
  public final void getValue(String param, Promise promise) {
    final PromiseResolver2 promiseResolver2 = new PromiseResolver2(promise);
    // The lookup runs off the thread that called getValue, with param and the resolver captured by
    // the lambda.
    ThreadPoolRunner.runOnWorker(() -> resolveValue(param, promiseResolver2));
  }

  @Override
  @NotNull
  public String getName() {
    return NAME;
  }

  public LunaRnModule(@NotNull ReactApplicationCompatContext context) {
    super(context);
  }

  public static void resolveValue(String param, PromiseResolver2 promise) {
    resolveValueBody(param, promise);
  }
  public static final class Companion {
  }
}
