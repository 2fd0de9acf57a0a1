/*
 * Inflates a fixed loader-box layout into itself and adds no behaviour of its own.
 */
package com.dalveren.ui.component.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beeasy.toppay.R;

/**
 * Loader box
 *
 */
public class PDefaultLoaderBox extends androidx.constraintlayout.widget.ConstraintLayout {
    public PDefaultLoaderBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        LayoutInflater inflater;
        inflater = LayoutInflater.from(context);
        // With attachToRoot true the inflated views become children of this view, so the cast
        // result is this view itself.
        androidx.constraintlayout.widget.ConstraintLayout contentLayout = (androidx.constraintlayout.widget.ConstraintLayout) inflater.inflate(R.layout.p_layout_default_loader_box, this, true);
    }
}
