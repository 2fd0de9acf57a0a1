/*
 * A single query that reports whether some permission counts as granted.
 */
package com.dalveren.addon.permissions;

public interface PermissionChecker {
    boolean isGranted();
}
