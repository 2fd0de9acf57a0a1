/*
 * Holds a mutable parameter map and hands out a cached read-only copy of it.
 */
package com.dalveren.sz.rnmodule.controller;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ConfigRegistry {

  public static ConfigRegistry instance;
  public HashMap params;
  public Object cachedParams;

  public ConfigRegistry(int variant) {
    if (variant != 1) {
      params = new HashMap<>();
      return;
    }
    params = new HashMap<>();
  }

  public final synchronized Map getParams() {
    if (cachedParams == null) {
      // The copy is made only when cachedParams is null, so later changes to params are not seen
      // while the cache is set.
      cachedParams = Collections.unmodifiableMap(new HashMap<String, String>(params));
    }
    return (Map) cachedParams;
  }
}
