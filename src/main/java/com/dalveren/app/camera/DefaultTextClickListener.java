/*
 * Click handler that takes the photo screen from preview back to capture. It shows the capture
 * controls, restores the hint, hides the preview and the confirm button, and then restarts the
 * camera.
 */
package com.dalveren.app.camera;

import android.view.View;

import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;

public final class DefaultTextClickListener implements View.OnClickListener {
    public final MakePhotoActivity activity;

    public DefaultTextClickListener(MakePhotoActivity makePhotoActivity) {
        this.activity = makePhotoActivity;
    }

    @Override
    public final void onClick(View view) {
        // Puts the screen back in capture state.
        this.activity.captureLayout.setVisibility(View.VISIBLE);
        MakePhotoActivity makePhotoActivity = this.activity;
        int i = makePhotoActivity.hintTextRes;
        // A hintTextRes of -1 means there is no custom hint, so the default photo text resource is
        // used instead.
        if (i != -1) {
            makePhotoActivity.hintText.setText(o0.t(i));
        } else {
            makePhotoActivity.hintText.setText(o0.t(R.string.sp_photo_default_text));
        }
        this.activity.captureButton.setVisibility(View.VISIBLE);
        this.activity.photoPreview.setVisibility(View.GONE);
        this.activity.confirmButton.setVisibility(View.GONE);
        MakePhotoActivity makePhotoActivity2 = this.activity;
        // Release comes before start so the camera is reopened fresh rather than opened twice.
        makePhotoActivity2.releaseCamera();
        makePhotoActivity2.startCamera();
    }
}
