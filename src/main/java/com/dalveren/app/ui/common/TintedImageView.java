package com.dalveren.app.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.sz.picuploadsdk.Logger2;

public class TintedImageView extends ImageView {

    public int tintColor;

    public TintedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            // Outside edit mode the tint defaults to the primary color; in edit mode it stays 0
            // unless the attribute sets it.
            tintColor = o0.j(R.color.primary);
        }
        final TypedArray a = context.obtainStyledAttributes(attrs, androidx.core.a_2.b);
        final int indexCount = a.getIndexCount();
        for (int i = 0; i < indexCount; ++i) {
            int attr = a.getIndex(i);

            // Attribute 0 overrides the default tint, falling back to primary when it has no
            // color.
            if (attr == 0) {
                tintColor = a.getColor(attr, getResources().getColor(R.color.primary));
            }
        }
        a.recycle();
    }

    public final void applyTint() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // Mutated before tinting so other users of the same drawable state are not tinted too.
            drawable = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTint(drawable, tintColor);
            // The drawable is set here only when Logger2.isSameDrawable returns false.
            if (!Logger2.isSameDrawable(drawable, this)) {
                setImageDrawable(drawable);
            }
            invalidate();
        }
    }

    /**
     * Re-tints the current drawable immediately.
     */
    public void setColor(int color) {
        tintColor = color;
        applyTint();
    }

    @Override
    public void setImageResource(int resId) {
        Drawable drawable = o0.m(resId);
        if (!Logger2.isSameDrawable(drawable, this)) {
            setImageDrawable(drawable);
        }
    }
}
