/*
 * Click handler that switches the activity between capture modes 2 and 3. It asks for confirmation
 * through a two-button dialog until the first switch has been made.
 */
package com.dalveren.app.camera;

import android.view.View;

import com.beeasy.toppay.R;
import com.dalveren.app.ui.dialog.DialogHelper;

public final class ReplaceClickListener implements View.OnClickListener {
    public final MakePhotoActivity activity;

    public ReplaceClickListener(MakePhotoActivity makePhotoActivity) {
        this.activity = makePhotoActivity;
    }

    @Override
    public final void onClick(View view) {
        // replaceConfirmed stays 0 until a switch is made from the dialog's onNegative callback;
        // after that, clicks switch immediately without asking.
        if (this.activity.replaceConfirmed == 0) {
            DialogHelper.showTwoButtonDialog(0, R.string.sp_video_gallery_replace_text, R.string.sp_label_cancel, R.string.sp_label_replace, this.activity, new DialogHelper.DialogCallback() {
                @Override
                public final void onPositive() {
                }

                @Override
                public final void onNegative() {
                    MakePhotoActivity makePhotoActivity = ReplaceClickListener.this.activity;
                    // Mode 2 becomes 3, and any other mode, for example 3 or 0, becomes 2.
                    makePhotoActivity.captureMode = makePhotoActivity.captureMode == 2 ? 3 : 2;
                    makePhotoActivity.applyCaptureMode();
                    ReplaceClickListener.this.activity.replaceConfirmed = 1;
                }
            }, false);
            return;
        }
        MakePhotoActivity makePhotoActivity = this.activity;
        makePhotoActivity.captureMode = makePhotoActivity.captureMode == 2 ? 3 : 2;
        makePhotoActivity.applyCaptureMode();
    }
}
