/*
 * Permission handler that never prompts. Its checker grants everything, it returns no permission
 * info, and its initialize and request methods do nothing. showPermissionPopup answers at once
 * from the current fine-location grant, passing that answer through a PermissionResultMapper to
 * the callback, first to onError and then to onResult.
 */
package com.dalveren.app.food;

import android.app.Activity;
import android.content.Context;

import com.dalveren.addon.permissions.PermissionChecker;
import com.dalveren.addon.permissions.PermissionEntry;
import com.dalveren.addon.permissions.PermissionHandler;
import com.dalveren.addon.permissions.proto.PermissionList;
import com.dalveren.addon.permissions.proto.PermissionPopupInfo;
import com.dalveren.addon.permissions.proto.PermissionResultMapper;
import com.dalveren.addon.permissions.proto.PopupTapAction;
import com.dalveren.app.ui.permissions.LocationPermissions;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FoodPermissionHandler implements PermissionHandler {

    @Override
    public void initialize(@NotNull Context context) {

    }

    @NotNull
    @Override
    public PermissionChecker getChecker() {
        // Returns a new AllowAllPolicy on each call, and its isGranted always returns true.
        return new AllowAllPolicy();
    }

    @Nullable
    @Override
    public PermissionEntry getPermissionInfo(String permString) {
        return null;
    }

    @Override
    public void showPermissionPopup(@NotNull Activity activity, @NotNull PermissionPopupInfo popupInfo, @NotNull PermissionCallback callback) {
        // A null list returns early without calling the callback, so the caller gets no result at
        // all in that case.
        List<String> messages = popupInfo.getPermissionList();
        if (messages == null) {
            return;
        }

        // Every list entry gets the same value, the fine-location grant for the activity, whatever
        // permission the entry names; a list of three gives three equal flags.
        List<Boolean> permsResult = CollectionsKt.map(messages, msg -> LocationPermissions.isFineLocationGranted(activity));
        List<PermissionResultMapper.AuthStatus> authStatuses = CollectionsKt.map(permsResult, perm -> perm ? PermissionResultMapper.AuthStatus.GRANTED : PermissionResultMapper.AuthStatus.NOT_GRANTED);
        List<PermissionResultMapper.AuthorizationEntry> permsResultList = CollectionsKt.map(authStatuses, status -> new PermissionResultMapper.AuthorizationEntry(status, PermissionResultMapper.GalleryAccess.NO_INFO));

        PermissionResultMapper resultMapper = new PermissionResultMapper(new ArrayList<>(permsResultList), PopupTapAction.NONE);

        // onError receives the mapper before onResult is called with the mapper's granted flags
        // and tap action.
        callback.onError(resultMapper);

        List<Boolean> mapped = resultMapper.grantedFlags();
        resultMapper.authStatusCodes();

        callback.onResult(new ArrayList<>(mapped), resultMapper.getPopupTapAction());
    }

    @Override
    public void requestPermissions(@NotNull Context context, @NotNull PermissionList permissionList, @Nullable PermissionCallback callback) {

    }

    @Override
    public void onRequestPermissionsResult(@NotNull Activity activity, int requestCode, @NotNull int[] grantResults) {

    }
}
