/*
 * Wraps the player view so layout tracing can hook into measuring and layout. When
 * DREViewBase.LOG_LAYOUT is set, onLayout and onMeasure build string forms of the view and the
 * measure specs first. They then delegate unchanged, so sizes and positions come entirely from the
 * superclass. The three constructors pass through to the superclass's matching forms.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.sz.mmsplayer.player.rn.RnPlayerViewWrapper;

public class DREPlayerViewWrapper extends RnPlayerViewWrapper {
    private static final String TAG = "DREPlayerViewWrapper";

    public DREPlayerViewWrapper(@NonNull Context context) {
        super(context);
    }

    public DREPlayerViewWrapper(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DREPlayerViewWrapper(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The flag check keeps string building off the normal layout path.
        if (DREViewBase.LOG_LAYOUT) {
            toString();
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (DREViewBase.LOG_LAYOUT) {
            toString();
            // MeasureSpec.toString renders each spec's mode and pixel size.
            View.MeasureSpec.toString(widthMeasureSpec);
            View.MeasureSpec.toString(heightMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
