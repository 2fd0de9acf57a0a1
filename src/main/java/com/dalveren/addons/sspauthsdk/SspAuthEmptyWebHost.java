/*
 * Gives the web bridge no modules: each call returns a new empty, mutable list.
 */
package com.dalveren.addons.sspauthsdk;

import com.dalveren.web.sdk.bridge.internal.BridgeModule;
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry;

import java.util.ArrayList;
import java.util.List;

public final class SspAuthEmptyWebHost extends ModuleRegistry {
  @Override
  public final List<BridgeModule> getModules() {
    return new ArrayList<>();
  }
}
