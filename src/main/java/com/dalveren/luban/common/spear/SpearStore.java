package com.dalveren.luban.common.spear;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public final class SpearStore {

  /**
   * Both maps are keyed by the injected class name; factories holds Callables with the noop one at
   * index 0, and instances caches what they produced.
   */
  public static final HashMap<String, ArrayList<Object>> factories = new HashMap<>();
  public static final HashMap<String, ArrayList<Object>> instances = new HashMap<>();

  /**
   * Get injected instance
   *
   * How it works:
   * 1. Get registered factory list by class name
   * 2. Create all instances of registered factories once and cache them
   *
   * @param tClass target class injected
   * @return the first implementation after the noop one if present, otherwise the noop one;
   *     null if nothing is registered
   */
  public static synchronized <T> T resolve(Class<T> tClass) {
    String key = tClass.getName();
    ArrayList<Object> impl;

    // ServiceRegistrar puts and fills the lists under the factories lock, so they are read and
    // copied under it too.
    List<Object> factory;
    synchronized (factories) {
      ArrayList<Object> registered = factories.get(key);
      factory = registered == null ? null : new ArrayList<>(registered);
    }
    if (factory != null && factory.size() > 0) {
      // Double-checked locking, so each key's factories run only once; resolve itself holds the
      // class lock, so the outer read is synchronized too.
      if (instances.get(key) == null) {
        synchronized (instances) {
          if (instances.get(key) == null) {
            ArrayList<Object> impls = new ArrayList<>();
            for (Object item : factory) {
              try {
                // A factory that throws is skipped, so instance indices can drift from factory
                // indices; if the noop throws, index 0 becomes the first real implementation.
                impls.add(((Callable<?>) item).call());
              } catch (Exception ignored) {
              }
            }

            instances.put(key, impls);
          }
        }
      }

      impl = instances.get(key);
    } else {
      impl = null;
    }

    if (impl != null && !impl.isEmpty()) {
      if (impl.size() > 1) {
        // Index 1 is the first real implementation, because register puts the noop factory first.
        return (T) impl.get(1);
      }

      return (T) impl.get(0);
    }

    return null;
  }

  /** Called with the factories lock held (ServiceRegistrar), which guards list. */
  @SafeVarargs
  public static <T> void register(
      @NonNull ArrayList<Object> list,
      Callable<? extends T> noopFactory,
      Callable<? extends T>... factories
  ) throws SpearException {
    if (list.contains(noopFactory)) {
      throw new SpearException("Noop impl Factory" + noopFactory + " already exists");
    }

    // The noop goes to the front so that resolve can fall back to index 0.
    list.add(0, noopFactory);

    for (Callable<?> factory : factories) {
      // Null implementation factories are skipped silently; only duplicates throw, leaving earlier
      // additions in the list.
      if (factory != null) {
        if (list.contains(factory)) {
          throw new SpearException("Impl Factory " + factory + " already exists");
        }

        list.add(factory);
      }
    }
  }

  /** The factory lists by class name, as the service registrar names them; the same map as factories. */
  public static final HashMap<String, ArrayList<Object>> providers = factories;

  public static HashMap<String, ArrayList<Object>> getFactories() {
    return factories;
  }

  public static <T> T get(Class<T> tClass) {
    return resolve(tClass);
  }

  public static <T> T find(Class<T> tClass) {
    return resolve(tClass);
  }

  public static <T> T findSpear(Class<T> tClass) {
    return resolve(tClass);
  }

  public static <T> T getService(Class<T> tClass) {
    return resolve(tClass);
  }
}
