/*
 * Keeps an in-memory layer of JSON values in front of a StorageBridge. Each write goes to the
 * concurrent map and to the backing store. A sticky write reaches the store later, on the business
 * handler thread, through PostedPutTask; any other write reaches it at once on the calling thread.
 * Reads try the map first and go to the store only on a miss, and remove clears the key from both.
 */
package com.dalveren.app.dynamic.wrapper;

import com.renreren.common.thread.ThreadManager2;
import com.google.gson.JsonElement;
import com.dalveren.sdk.util.GsonHolder;
import com.ixbevo.dynamic.wrapper.StorageBridge;

import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** @noinspection ALL*/
public final class DynamicDataCache implements StorageBridge {
   @NotNull
   public final StorageBridge delegate;
   @NotNull
   public final ConcurrentHashMap<String, JsonElement> cache;
   @NotNull
   public static final Companion Companion = new Companion();
   public static volatile DynamicDataCache instance;

   @Override
   public void remove(@NotNull String key) {
	  this.cache.remove(key);
	  this.delegate.remove(key);
   }

   @Override
   public void put(@NotNull String key, boolean sticky, @Nullable Object value) {
	  // A null value is ignored: nothing is cached or stored, and any old value for the key stays
	  // in place.
	  if (value == null) {
		 return;
	  }

	  // A value that is not JSON is turned into a JSON tree with the shared Gson for the map,
	  // while the store still gets the original object.
	  JsonElement trans = value instanceof JsonElement ? (JsonElement) value : GsonHolder.gson.toJsonTree(value);
	  this.cache.put(key, trans);
	  if (sticky) {
		 ThreadManager2.getBusinessHandler().post(new PostedPutTask(this, key, value, sticky));
	  } else {
		 this.delegate.put(key, sticky, value);
	  }

   }

   @Override
   public JsonElement load(@NotNull String key) {
	  JsonElement cached = this.cache.get(key);
	  return cached == null ? this.delegate.load(key) : cached;
   }

   public DynamicDataCache(StorageBridge delegate) {
	  super();
	  this.delegate = delegate;
	  this.cache = new ConcurrentHashMap<>();
   }

   /**
    * The one cache of the process, made on first use over the given store; later calls get it
    * whatever store they pass.
    */
   public static DynamicDataCache getInstance(@NotNull StorageBridge delegate) {
      DynamicDataCache cached = instance;
      if (cached == null) {
         synchronized (DynamicDataCache.class) {
            // The check is repeated under the lock, so two threads that race on first use still
            // create only one cache.
            if (instance == null) {
               instance = new DynamicDataCache(delegate);
            }
            cached = instance;
         }
      }
      return cached;
   }

   public static final class Companion {
   }
}
