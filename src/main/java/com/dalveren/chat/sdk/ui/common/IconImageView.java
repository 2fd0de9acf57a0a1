/*
 * An image view that tints its drawable with a color from the IconImageView styleable, falling
 * back to R.color.primary. setColor stores the color and retints whatever drawable is currently
 * set.
 */
package com.dalveren.chat.sdk.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.drawable.DrawableCompat;

import com.beeasy.toppay.R;
import com.dalveren.chat.sdk.ChatSdkHelper;

import java.util.ArrayList;

public class IconImageView extends AppCompatImageView {
    public int color;

    /**
     * The tint below uses color before it is read from the attributes, so it is 0 there. The
     * styled color, defaulting to R.color.primary, is applied once it has been read.
     */
    public IconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                // mutate before wrap keeps the tint from spreading to other users of the same
                // drawable resource.
                drawable = DrawableCompat.wrap(drawable.mutate());

                DrawableCompat.setTint(drawable, color);
                this.setImageDrawable(drawable);
                invalidate();
            }

            ArrayList bizIds = ChatSdkHelper.INSTANCE.getEnabledBizIds();
            color = 0;
        }

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconImageView);
        int defaultColor = getResources().getColor(R.color.primary);
        // Index 0 is the first attribute declared in the IconImageView styleable.
        color = a.getColor(0, defaultColor);
        a.recycle();

        // Tinting is skipped in the layout editor preview.
        if (!isInEditMode()) {
            setColor(color);
        }
    }

    /**
     * Does nothing visible when no drawable is set; the color is kept for the next retint.
     */
    public void setColor(int color) {
        this.color = color;
        Drawable drawable = getDrawable();
        if (drawable != null) {
            drawable = DrawableCompat.wrap(drawable.mutate());

            DrawableCompat.setTint(drawable, this.color);
            this.setImageDrawable(drawable);
            invalidate();
        }
    }

    @Override
    public void setImageResource(int resId) {
        ArrayList bizIds = ChatSdkHelper.INSTANCE.getEnabledBizIds();
        Drawable drawable = null;
        // A null drawable is set whatever resId is, so a shown icon has to come from the layout
        // src or setImageDrawable.
        this.setImageDrawable(drawable);
    }
}
