/*
 * Plain FrameLayout container; the grayscale view manager filters how it and its children are
 * drawn.
 */
package com.dalveren.app.react.view.grayscale;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public final class GrayScaleView extends FrameLayout {
    public GrayScaleView(@NonNull Context context) {
        super(context);
    }
}
