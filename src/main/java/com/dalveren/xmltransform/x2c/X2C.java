package com.dalveren.xmltransform.x2c;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates a layout into a parent (BottomNavItemBase builds its wrapper with it): the layout's
 * views are added to the parent, and the parent is returned.
 */
public final class X2C {
    private X2C() {
    }

    public static View inflate(Context context, int layoutId, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutId, parent);
    }
}
