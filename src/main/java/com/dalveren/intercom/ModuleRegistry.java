/*
 * Caches one object per split-install name, filled on demand from an ordered list of resolvers.
 * All state is static, and the singleton instance carries the synchronized lookup.
 */
package com.dalveren.intercom;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.jetbrains.annotations.NotNull;

public final class ModuleRegistry {
  public static final ModuleRegistry instance = new ModuleRegistry();

  public static final ArrayList<ModuleResolver> resolvers = new ArrayList<>();
  public static final LinkedHashMap<String, Object> modulesByName = new LinkedHashMap<>();
  public static final LinkedHashMap<String, Object> pendingModules = new LinkedHashMap<>();

  /**
   * Does nothing when a non-null entry already exists. If every resolver returns null, null is
   * stored, so a later call for the same name asks the resolvers again.
   */
  public final synchronized void resolveModule(@NotNull String splitInstallName) {
    Object module;
    if (modulesByName.get(splitInstallName) == null) {
      Iterator iterator = resolvers.iterator();

      // Take the first non-null module offered by the registered resolvers
      do {
        if (!iterator.hasNext()) {
          module = null;
          break;
        }

        ModuleResolver resolver = (ModuleResolver)iterator.next();
        module = resolver.resolve();
      } while (module == null);

      modulesByName.put(splitInstallName, module);
    }
  }
}
