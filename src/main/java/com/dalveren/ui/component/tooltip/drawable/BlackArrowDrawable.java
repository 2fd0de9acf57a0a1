/*
 * Supplies a fixed translucent black to ArrowDrawable, which draws the triangle in that colour in
 * the given direction.
 */
package com.dalveren.ui.component.tooltip.drawable;

import android.content.Context;
import android.graphics.Color;

public final class BlackArrowDrawable extends ArrowDrawable {


    public BlackArrowDrawable(Context context, int direction) {
        super(context, direction);
    }

    /*@return #8A000000 in ARGB format*/
    @Override
    public final int getColor() {
        return Color.argb(138, 0, 0, 0);
    }

}
