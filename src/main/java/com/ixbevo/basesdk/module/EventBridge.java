/*
 * Name-keyed event contract in which subscribers receive a JsonObject payload. dispatchEvent takes
 * only the method name and no payload.
 */
package com.ixbevo.basesdk.module;

import com.google.gson.JsonObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public interface EventBridge {
  // 监听某一类型事件
  void subscribe(@NotNull String methodName, @NotNull Function1<? super JsonObject, Unit> callback);
  // 发送事件
  void dispatchEvent(@NotNull String methodName);
}
