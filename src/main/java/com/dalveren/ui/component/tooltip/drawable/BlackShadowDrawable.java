/*
 * Configures ShadowDrawable with one translucent black for both fill and shadow, a fixed corner
 * radius from o0.l on 4 that ignores the rectangle passed in, and an init step that does nothing.
 */
package com.dalveren.ui.component.tooltip.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;

import com.google.android.play.core.splitinstall.o0;

public final class BlackShadowDrawable extends ShadowDrawable {

    public BlackShadowDrawable(Context context) {
        super(context);
    }

    /*@return #8A000000 in ARGB format*/
    @Override
    public final int getColor() {
        return Color.argb(138, 0, 0, 0);
    }

    @Override
    public final int getShadowColor() {
        return getColor();
    }

    @Override
    public final float getCornerRadius(RectF rectF) {
        return o0.l(this.context, 4.0F);
    }

    @Override
    public final void init() { }

}
