/*
 * Permission checker whose isGranted reports granted on every call, without checking anything.
 */
package com.dalveren.app.food;

import com.dalveren.addon.permissions.PermissionChecker;

public final class AllowAllPolicy implements PermissionChecker {
    @Override
    public final boolean isGranted() {
        return true;
    }
}
