/*
 * Module registry with no modules, returned by CommonErrorHandlerProvider, so the error handler
 * has no entries here and is reached through its React module.
 */
package com.dalveren.addon.commonerrorhandler;

import com.dalveren.web.sdk.bridge.internal.BridgeModule;
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry;

import java.util.Collections;
import java.util.List;

public final class EmptyBridge extends ModuleRegistry {
  @Override
  public List<BridgeModule> getModules() {
    return Collections.emptyList();
  }
}
