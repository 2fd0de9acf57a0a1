/*
 * Adapts an AppUserComponent to a raw javax.inject Provider. Each get asks the component for its
 * PermissionResult, passes it to g0.c with the non-null message, and returns it as Object, so
 * callers must cast it.
 */
package com.dalveren.app.ui.cookie;

import androidx.biometric.g0;

import com.dalveren.addon.permissions.impl.PermissionResult;
import com.dalveren.app.appuser.AppUserComponent;

import javax.inject.Provider;

public final class PermissionManagerProvider implements Provider {
    /**
     * Nothing is stored here; each get asks the component again.
     */
    public final AppUserComponent component;

    @Override
    public final Object get() {
        PermissionResult permissions = this.component.getPermissions();
        g0.c(permissions, "Cannot return null from a non-@Nullable component method");
        return permissions;
    }

    public PermissionManagerProvider(AppUserComponent appUserComponent) {
        this.component = appUserComponent;
    }
}
