/*
 * Shows a spinning image. The constructor reads a mode and a size from styled attributes, picks
 * one of eight spinner drawables from them and attaches an endless rotation about the image
 * centre. Mode 0 picks the grey set and any other mode the red set. Sizes 0 to 3 pick small,
 * medium, normal or large, and any other size falls back to medium. The drawable is applied
 * through applySpinnerDrawable, which defers to Logger2.checkDrawableSize first.
 */
package com.dalveren.ui.component.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.beeasy.toppay.R;
import com.dalveren.sz.picuploadsdk.Logger2;

public class PSpinnerLoader extends androidx.constraintlayout.widget.ConstraintLayout {

    /**
     * size and mode keep the values read at construction. Nothing reads them later, so changing
     * them does not reload the drawable.
     */
    public ImageView spinnerView;
    public int size;
    public int mode;

    public PSpinnerLoader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray attributes = context.obtainStyledAttributes(attrs, androidx.appcompat.c.a0);
        // Both default to 1, so a loader with no attributes is the red medium spinner: mode 1
        // takes the else branch and size 1 takes case 1.
        size = attributes.getInt(1, 1);
        mode = attributes.getInt(0, 1);
        // The array is recycled only after both reads, since it must not be used once recycled.
        attributes.recycle();

        ConstraintLayout contentLayout = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.p_layout_spinner_loader, this, true);

        spinnerView = contentLayout.findViewById(R.id.spinner_iv);

        if (mode == 0) {
            switch (size) {
                case 0:
                    applySpinnerDrawable(spinnerView, ResourcesCompat.getDrawable(getResources(), R.drawable.p_ic_spinner_grey_small_16, null));
                    break;
                case 1:
                    applySpinnerDrawable(spinnerView, ResourcesCompat.getDrawable(getResources(), R.drawable.p_ic_spinner_grey_medium_24, null));
                    break;
                case 2:
                    applySpinnerDrawable(spinnerView, ResourcesCompat.getDrawable(getResources(), R.drawable.p_ic_spinner_grey_normal_48, null));
                    break;
                case 3:
                    applySpinnerDrawable(spinnerView, ResourcesCompat.getDrawable(getResources(), R.drawable.p_ic_spinner_grey_large_72, null));
                    break;
                default:
                    applySpinnerDrawable(spinnerView, ResourcesCompat.getDrawable(getResources(), R.drawable.p_ic_spinner_grey_medium_24, null));
                    break;
            }
        } else {
            switch (size) {
                case 0:
                    applySpinnerDrawable(spinnerView, ResourcesCompat.getDrawable(getResources(), R.drawable.p_ic_spinner_red_small_16, null));
                    break;
                case 1:
                    applySpinnerDrawable(spinnerView, ResourcesCompat.getDrawable(getResources(), R.drawable.p_ic_spinner_red_medium_24, null));
                    break;
                case 2:
                    applySpinnerDrawable(spinnerView, ResourcesCompat.getDrawable(getResources(), R.drawable.p_ic_spinner_red_normal_48, null));
                    break;
                case 3:
                    applySpinnerDrawable(spinnerView, ResourcesCompat.getDrawable(getResources(), R.drawable.p_ic_spinner_red_large_72, null));
                    break;
                default:
                    applySpinnerDrawable(spinnerView, ResourcesCompat.getDrawable(getResources(), R.drawable.p_ic_spinner_red_medium_24, null));
                    break;
            }
        }

        // Pivots of 0.5 relative to the view's own width and height turn the image about its
        // centre. One full 360-degree turn takes 1080 ms and repeats without end.
        Animation spinnerAnimation = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        spinnerView.setAnimation(spinnerAnimation);
        spinnerAnimation.setDuration(1080);
        spinnerAnimation.setRepeatCount(Animation.INFINITE);
        spinnerView.setAnimation(spinnerAnimation);
    }

    /**
     * Public and static, with the target view as a parameter instead of spinnerView, so it works
     * on any ImageView without an instance.
     */
    public static void applySpinnerDrawable(final ImageView imageView, final Drawable icon) {
        // The drawable is only set directly when the hook did not take it over
        if (!Logger2.checkDrawableSize(icon, imageView)) {
            imageView.setImageDrawable(icon);
        }
    }
}
