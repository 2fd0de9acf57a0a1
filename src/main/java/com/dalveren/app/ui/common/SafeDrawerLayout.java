/*
 * A DrawerLayout whose touch interception catches any Throwable and returns false, so the event
 * passes to the children and is not taken by the drawer.
 */
package com.dalveren.app.ui.common;

import android.content.Context;
import android.view.MotionEvent;

import androidx.drawerlayout.widget.DrawerLayout;

public final class SafeDrawerLayout extends DrawerLayout {

    public SafeDrawerLayout(Context context) {
        super(context);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Throwable e) {
            return false;
        }
    }
}
