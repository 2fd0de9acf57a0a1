/*
 * Contract for passing a permission popup's info to the React side, together with the callback
 * that takes the permission outcome.
 */
package com.dalveren.addon.permissions.bridge.react;

import androidx.annotation.NonNull;

import com.dalveren.addon.permissions.PermissionHandler.PermissionCallback;
import com.dalveren.addon.permissions.proto.PermissionPopupInfo;

public interface PermissionReactBridge {
    void sendResult(
            @NonNull PermissionPopupInfo info,
            @NonNull PermissionCallback callback
    );
}
