/*
 * Exposes the storage operations to scripts under the module name in its annotation and forwards
 * every call unchanged, nulls included, to one backing store built in the constructor. That store
 * is created once from the context the module context returns and is kept for the module's
 * lifetime, so all calls share it.
 */
package com.dalveren.app.dre.instantmodule.asyncstorage;

import com.dalveren.leego.annotation.InstantModuleComponent;
import com.dalveren.leego.js.core.engine.binding.DREArray;
import com.dalveren.leego.js.core.engine.jsc.JSCCallback;
import com.dalveren.leego.js.core.instantmodule.DREAsyncStorageSpec;
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@InstantModuleComponent("DREAsyncStorage")
public final class DREAsyncStorageModule extends DREAsyncStorageSpec {

  @NotNull
  private final AsyncStorageInterface asyncStorageImpl;

  public DREAsyncStorageModule(@Nullable InstantModuleContext moduleContext) {
    super(moduleContext);
    // A null module context is passed on as a null context instead of failing here; what the store
    // then does with null is up to its constructor.
    asyncStorageImpl = new DREMMKVAsyncStorageModule(moduleContext != null ? moduleContext.getContext() : null);
  }

  @NotNull
  public final AsyncStorageInterface getAsyncStorageImpl() {
    return asyncStorageImpl;
  }

  @Override
  public void multiGet(@Nullable DREArray keys, @Nullable JSCCallback callback) {
    asyncStorageImpl.multiGet(keys, callback);
  }

  @Override
  public void multiSet(@Nullable DREArray keyValueArray, @Nullable JSCCallback callback) {
    asyncStorageImpl.multiSet(keyValueArray, callback);
  }

  @Override
  public void multiRemove(@Nullable DREArray keys, @Nullable JSCCallback callback) {
    asyncStorageImpl.multiRemove(keys, callback);
  }

  @Override
  public void multiMerge(@Nullable DREArray keyValueArray, @Nullable JSCCallback callback) {
    asyncStorageImpl.multiMerge(keyValueArray, callback);
  }

  @Override
  public void clear(@Nullable JSCCallback callback) {
    asyncStorageImpl.clear(callback);
  }

  @Override
  public void getAllKeys(@Nullable JSCCallback callback) {
    asyncStorageImpl.getAllKeys(callback);
  }
}
