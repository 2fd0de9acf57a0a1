/*
 * A FrameLayout that wraps whatever background it was given in a MaskDrawable. After every layout
 * pass it hands that drawable a circular path centred in the view. The radius is half the view's
 * height minus an inset read from styled attributes, and the path is rebuilt on each layout so it
 * follows size changes.
 */
package com.dalveren.dalnezo.livenesscheck.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class MaskView extends FrameLayout {

    public float inset;
    public MaskDrawable maskDrawable;

    public MaskView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, com.beeasy.toppay.R.styleable.MaskView);
            // getDimension already returns pixels. inset stays 0 when no attributes are supplied
            // and falls back to 0 when index 0 is absent.
            inset = typedArray.getDimension(0, 0.0F);
            typedArray.recycle();
        }

        // The existing background, which may be null, is read before it is replaced, so the
        // drawable can wrap it.
        maskDrawable = new MaskDrawable(getBackground());
        setBackground(maskDrawable);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super runs first, so getWidth and getHeight reflect the new bounds when updateMask reads
        // them.
        super.onLayout(changed, left, top, right, bottom);
        updateMask();
    }

    public final void updateMask() {
        int width = getWidth();
        int height = getHeight();
        Context context = getContext();
        // Rounds the inset, already in pixels, to a whole pixel
        int insetPx = (int) (inset + 0.5F);

        // A fresh Path is built on every call and replaces the previous one held by the drawable.
        Path path = new Path();
        // The radius comes from height, not width. Height 400 with an inset of 10dp at density 2
        // gives radius 180.
        path.addCircle((float) (width * 1.0 / 2.0),
                (float) (height * 1.0 / 2.0),
                (float)((height * 1.0 / 2.0) - insetPx),
                Path.Direction.CW);
        maskDrawable.maskPath = path;
    }
}
