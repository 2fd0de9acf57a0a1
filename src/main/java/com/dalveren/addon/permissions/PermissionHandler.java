/*
 * Contract for permission handling. A factory builds a handler from a Context. The handler then
 * requests lists of permissions, takes the platform's request result for a request code, and can
 * show a permission popup. Outcomes come back through PermissionCallback, either as result entries
 * with the popup tap action or as an error carrying a result mapper.
 */
package com.dalveren.addon.permissions;

import android.app.Activity;
import android.content.Context;

import com.dalveren.addon.permissions.proto.PermissionList;
import com.dalveren.addon.permissions.proto.PermissionPopupInfo;
import com.dalveren.addon.permissions.proto.PermissionResultMapper;
import com.dalveren.addon.permissions.proto.PopupTapAction;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface PermissionHandler {
    interface PermissionHandlerFactory {
        @NotNull
        PermissionHandler init(@NotNull Context context);
    }
    interface PermissionCallback {
        /**
         * entries is a raw ArrayList, so this signature does not fix its element type and callers
         * must know what it holds.
         */
        void onResult(ArrayList entries, @NotNull PopupTapAction popupTapAction);
        void onError(@NotNull PermissionResultMapper resultMapper);
    }
    void initialize(@NotNull Context context);

    @NotNull
    PermissionChecker getChecker();
    void requestPermissions(@NotNull Context context, @NotNull PermissionList permissionList, PermissionCallback callback);
    /**
     * grantResults holds one platform result code per requested permission, as in Android's
     * onRequestPermissionsResult.
     */
    void onRequestPermissionsResult(@NotNull Activity activity, int requestCode, @NotNull int[] grantResults);
    void showPermissionPopup(@NotNull Activity activity, @NotNull PermissionPopupInfo popupInfo, @NotNull PermissionCallback callback);
    PermissionEntry getPermissionInfo(String permission);
}
