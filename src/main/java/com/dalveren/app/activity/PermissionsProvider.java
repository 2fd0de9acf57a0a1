/*
 * Builds a PermissionHandler for one activity from its user session, core data store and
 * permission result. The ActivityComponentImpl constructor creates it with wrappers that read each
 * input from the AppUserComponent. As a result, every get() yields a new handler over the inputs
 * current at that moment.
 */
package com.dalveren.app.activity;

import com.dalveren.addon.permissions.impl.PermissionResult;
import com.dalveren.app.data.store.CoreDataStore;
import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.ui.permissions.PermissionHandler;

import javax.inject.Provider;

/**
 * Builds a PermissionHandler. All three providers are queried on every get(), in the order user
 * session, core data store, permission result.
 */
public final class PermissionsProvider implements Provider {
  public final ActivityModule module;
  public final Provider<UserSession> userSessionProvider;
  public final Provider<CoreDataStore> coreDataStoreProvider;
  public final Provider<PermissionResult> permissionResultProvider;

  public PermissionsProvider(
      ActivityModule module,
      Provider<UserSession> userSessionProvider,
      Provider<CoreDataStore> coreDataStoreProvider,
      Provider<PermissionResult> permissionResultProvider) {
    this.module = module;
    this.userSessionProvider = userSessionProvider;
    this.coreDataStoreProvider = coreDataStoreProvider;
    this.permissionResultProvider = permissionResultProvider;
  }

  @Override
  public final Object get() {
    ActivityModule module = this.module;
    UserSession userSession = this.userSessionProvider.get();
    CoreDataStore coreDataStore = this.coreDataStoreProvider.get();
    PermissionResult permissionResult = this.permissionResultProvider.get();
    // The module is only dereferenced after all three providers have run; a null module throws
    // NullPointerException here.
    module.getClass();
    return new PermissionHandler(userSession, coreDataStore, permissionResult);
  }
}
