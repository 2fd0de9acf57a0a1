/*
 * Exposes a shared ContextCallback whose onReady only reads InternalConnectionHolder.DEFAULT_CODE
 * into a local variable and does nothing else.
 */
package com.dalveren.app.apm.env;

import com.dalveren.app.network.internalconnection.InternalConnectionHolder;
import com.dalveren.luban.common.utils.context.ContextCallback;

import org.jetbrains.annotations.NotNull;

public final class EnvContextHolder {
  @NotNull
  public static final ContextCallback contextListener = new ContextCallback() {
    @Override // com.dalveren.luban.common.utils.context.ContextCallback
    public void onReady() {
      int code = InternalConnectionHolder.DEFAULT_CODE;
    }
  };
}
