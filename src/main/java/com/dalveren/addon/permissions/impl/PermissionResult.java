/*
 * Holds the permission entries produced by a request. The constructor stores the given list itself
 * rather than a copy, so later changes to that list show through here.
 */
package com.dalveren.addon.permissions.impl;

import com.dalveren.addon.permissions.PermissionEntry;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class PermissionResult {
    @NotNull public final List<PermissionEntry> permissions;

    public PermissionResult(ArrayList<PermissionEntry> permissions) {
        this.permissions = permissions;
    }

    public PermissionResult() {
        throw null;
    }
}
