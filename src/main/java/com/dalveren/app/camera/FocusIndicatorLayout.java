/*
 * Relative layout that inflates the camera focus layout resource into itself, created in code with
 * the photo activity as its context.
 */
package com.dalveren.app.camera;

import android.view.View;
import android.widget.RelativeLayout;

import com.beeasy.toppay.R;

public final class FocusIndicatorLayout extends RelativeLayout {
    public FocusIndicatorLayout(MakePhotoActivity makePhotoActivity) {
        super(makePhotoActivity);
        View.inflate(makePhotoActivity, R.layout.camera_focus_layout, this);
    }
}
