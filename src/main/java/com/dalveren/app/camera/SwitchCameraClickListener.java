/*
 * Click handler that flips between the front and back cameras. It looks up the other camera's id,
 * then either restarts the camera on it or shows a toast when that camera is missing.
 */
package com.dalveren.app.camera;

import android.view.View;

import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.app.manager.ToastManager;

public final class SwitchCameraClickListener implements View.OnClickListener {
    public final MakePhotoActivity activity;

    public SwitchCameraClickListener(MakePhotoActivity makePhotoActivity) {
        this.activity = makePhotoActivity;
    }

    @Override
    public final void onClick(View view) {
        boolean noCamera = false;
        // Id 0 is treated as the current back camera, so only that value leads to the front
        // camera; any other id switches to the back camera.
        if (this.activity.cameraId == 0) {
            MakePhotoActivity makePhotoActivity = this.activity;
            // The looked-up id is stored before it is checked, so a negative result stays in
            // cameraId after the toast.
            makePhotoActivity.cameraId = MakePhotoActivity.getFrontCameraId();
            if (this.activity.cameraId < 0) {
                noCamera = true;
            }
            if (noCamera) {
                ToastManager toastManager = ToastManager.INSTANCE;
                String message = o0.t(R.string.sp_error_no_front_camera);
                ToastManager.showToast(null, message);
            } else {
                MakePhotoActivity makePhotoActivity2 = this.activity;
                // The old camera is released before the new id is opened.
                makePhotoActivity2.releaseCamera();
                makePhotoActivity2.startCamera();
            }
        } else {
            MakePhotoActivity makePhotoActivity3 = this.activity;
            makePhotoActivity3.cameraId = MakePhotoActivity.getBackCameraId();
            if (this.activity.cameraId < 0) {
                noCamera = true;
            }
            if (noCamera) {
                ToastManager toastManager2 = ToastManager.INSTANCE;
                String message2 = o0.t(R.string.sp_error_no_back_camera);
                ToastManager.showToast(null, message2);
            } else {
                MakePhotoActivity makePhotoActivity4 = this.activity;
                makePhotoActivity4.releaseCamera();
                makePhotoActivity4.startCamera();
            }
        }
    }
}
