/*
 * Supplies the PermissionsProviderV2 base with a factory that picks a permission handler for each
 * Context. When the context is a Supplier whose get() returns an ActivityComponent, that
 * component's own permission manager is reused. Otherwise a new PermissionHandler is built from
 * the session, data store and result captured by the constructor.
 */
package com.dalveren.app.ui.permissions;

import android.content.Context;

import com.dalveren.addon.permissions.PermissionHandler.PermissionHandlerFactory;
import com.dalveren.addon.permissions.PermissionsProviderV2;
import com.dalveren.addon.permissions.impl.PermissionResult;
import com.dalveren.app.activity.ActivityComponent;
import com.dalveren.app.data.store.CoreDataStore;
import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.util.Supplier;

import org.jetbrains.annotations.NotNull;

public final class AppPermissionsFactory extends PermissionsProviderV2 {
    public AppPermissionsFactory(
            @NotNull final UserSession userSession,
            @NotNull final CoreDataStore dataStore,
            @NotNull final PermissionResult permissions) {
        super(new PermissionHandlerFactory() {
            @NotNull
            @Override
            public com.dalveren.addon.permissions.PermissionHandler init(@NotNull Context context) {
                // If either instanceof check fails, every call builds a fresh handler, because
                // nothing here caches one.
                if (context instanceof Supplier) {
                    Object fromContext = ((Supplier) context).get();

                    if (fromContext instanceof ActivityComponent) {
                        return ((ActivityComponent) fromContext).getPermissionManager();
                    }
                }
                return new PermissionHandler(userSession, dataStore, permissions);
            }
        });
    }
}
