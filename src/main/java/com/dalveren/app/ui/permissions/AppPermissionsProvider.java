/*
 * Gives the older PermissionsProvider base the same per-Context handler choice. A context that is
 * a Supplier yielding an ActivityComponent hands back that component's permission manager. Any
 * other context gets a new PermissionHandler wired to the session, data store and permission
 * result passed to this constructor.
 */
package com.dalveren.app.ui.permissions;

import android.content.Context;

import com.dalveren.addon.permissions.PermissionHandler.PermissionHandlerFactory;
import com.dalveren.addon.permissions.PermissionsProvider;
import com.dalveren.addon.permissions.impl.PermissionResult;
import com.dalveren.app.activity.ActivityComponent;
import com.dalveren.app.data.store.CoreDataStore;
import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.util.Supplier;

import org.jetbrains.annotations.NotNull;

public final class AppPermissionsProvider extends PermissionsProvider {
    public AppPermissionsProvider(
            @NotNull final UserSession userSession,
            @NotNull final CoreDataStore dataStore,
            @NotNull final PermissionResult permissions) {
        super(new PermissionHandlerFactory() {
            @NotNull
            @Override
            public com.dalveren.addon.permissions.PermissionHandler init(@NotNull Context context) {
                // If either check fails, control reaches the fallback, which creates a new handler
                // on each call, since no instance is kept between calls.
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
