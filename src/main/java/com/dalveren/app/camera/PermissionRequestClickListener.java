/*
 * Click handler that delegates to the photo activity's requestCameraPermissions, so the permission
 * logic stays in the activity.
 */
package com.dalveren.app.camera;

import android.view.View;

public final class PermissionRequestClickListener implements View.OnClickListener {
    public final MakePhotoActivity activity;

    public PermissionRequestClickListener(MakePhotoActivity makePhotoActivity) {
        this.activity = makePhotoActivity;
    }

    @Override
    public final void onClick(View view) {
        MakePhotoActivity makePhotoActivity = this.activity;
        String[] permissions = MakePhotoActivity.PERMISSIONS;
        makePhotoActivity.requestCameraPermissions();
    }
}
