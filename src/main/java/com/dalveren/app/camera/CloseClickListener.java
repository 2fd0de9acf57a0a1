/*
 * Click handler that closes the photo screen by finishing the activity it was given, without
 * setting any result here.
 */
package com.dalveren.app.camera;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final MakePhotoActivity activity;

    public CloseClickListener(MakePhotoActivity makePhotoActivity) {
        this.activity = makePhotoActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
