/*
 * Classifies gallery-type access as denied, full or partial, and converts the result for
 * reporting. PermissionResolver.getPermission filters a name against canHandlePermissions, maps it
 * to an Android permission through PermissionHandler.permissionMap, and checks whether it is
 * granted with ContextCompat. The static image and video helpers route through the Companion
 * instance. toAdditionInfo and toBoolean turn a status into the mapper's GalleryAccess value or a
 * plain flag.
 */
package com.dalveren.app.ui.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.dalveren.addon.permissions.proto.PermissionResultMapper;
import com.dalveren.sz.picuploadsdk.Logger2;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public enum GalleryPermissionStatus {
    DENIED,
    FULL_ACCESS,
    PARTIAL_ACCESS;

    @NotNull
    private static final String TAG = "GalleryPermissionStatus";

    public static final class PermissionResolver {
        
        @NotNull
        public static GalleryPermissionStatus getPermission(@NotNull Context context,
            @NotNull String permission) {
            // Names outside the four accepted keys are rejected first, so such a name yields
            // DENIED even if permissionMap has an entry for it.
            if (!canHandlePermissions.contains(permission)) {
                Logger2.logWarning(TAG, "getPermission, " + permission + " cannot handle");
                return GalleryPermissionStatus.DENIED;
            }
            
            String androidPermission = PermissionHandler.permissionMap.get(permission);
            // This check runs before the null test below, so on API 33 and higher an accepted name
            // returns PARTIAL_ACCESS even when permissionMap holds no Android permission for it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On Android 13+ every supported permission reports partial_access, no matter the true status
                return GalleryPermissionStatus.PARTIAL_ACCESS;
            }

            if (androidPermission == null) {
                Logger2.logWarning(TAG, "getPermission, " + permission + " corresponding androidPermission is null");
                return GalleryPermissionStatus.DENIED;
            }
            
            // Below API 33 there is no partial state: a granted permission gives FULL_ACCESS and
            // anything else gives DENIED.
            boolean isGranted = (ContextCompat.checkSelfPermission(context,
                androidPermission) == PackageManager.PERMISSION_GRANTED);
            GalleryPermissionStatus status = isGranted ? GalleryPermissionStatus.FULL_ACCESS : GalleryPermissionStatus.DENIED;
            return status;
        }
    }

    @NotNull
    public static final PermissionResolver Companion = new PermissionResolver();

    public static final String getReadImageAndroidPermission() {
        return PermissionHandler.permissionMap.get("read_image");
    }

    @NotNull
    static final List<String> canHandlePermissions = CollectionsKt.listOf(new String[]{"gallery", "storage", "read_image", "read_video"});

    @NotNull
    public final PermissionResultMapper.GalleryAccess toAdditionInfo() {
        PermissionResultMapper.GalleryAccess result;
        switch (this) {
            case FULL_ACCESS:
                result = PermissionResultMapper.GalleryAccess.GALLERY_FULL_ACCESS;
                break;
            case PARTIAL_ACCESS:
                result = PermissionResultMapper.GalleryAccess.GALLERY_PARTIAL_ACCESS;
                break;
            case DENIED:
                // DENIED is reported as NO_INFO rather than as a separate denied value.
                result = PermissionResultMapper.GalleryAccess.NO_INFO;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return result;
    }

    @NotNull
    public static final GalleryPermissionStatus getImagePermissionStatus(@NotNull Context context) {
        return Companion.getPermission(context, "read_image");
    }

    @NotNull
    public static final GalleryPermissionStatus getVideoPermissionStatus(@NotNull Context context) {
        return Companion.getPermission(context, "read_video");
    }

    /**
     * PARTIAL_ACCESS also counts as true, so this flag cannot tell partial access from full
     * access.
     */
    public final boolean toBoolean() {
        return (this != DENIED);
    }
}
