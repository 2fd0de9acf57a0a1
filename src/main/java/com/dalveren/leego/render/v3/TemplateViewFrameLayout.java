/*
 * A FrameLayout that encloses its draw, layout and measure passes in named trace sections while
 * the DREDebugUtil switch is enabled, and otherwise behaves as a plain FrameLayout. The section
 * labels use the "VirtualViewFrameLayout" prefix.
 */
package com.dalveren.leego.render.v3;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.os.TraceCompat;

import com.dalveren.leego.dre.base.debug.DREDebugUtil;

public class TemplateViewFrameLayout extends FrameLayout {

    public TemplateViewFrameLayout(@NonNull Context context) {
        super(context);
    }

    public TemplateViewFrameLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateViewFrameLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TemplateViewFrameLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void draw(Canvas canvas) {
        // Trace sections nest, so in a capture the child views' draw work appears inside this
        // section.
        if (DREDebugUtil.INSTANCE.getEnable()) {
            TraceCompat.beginSection("VirtualViewFrameLayout.draw");
        }
        super.draw(canvas);
        if (DREDebugUtil.INSTANCE.getEnable()) {
            TraceCompat.endSection();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (DREDebugUtil.INSTANCE.getEnable()) {
            // Each begin is matched by an end on the same thread after the super call, as
            // TraceCompat requires.
            TraceCompat.beginSection("VirtualViewFrameLayout.onLayout");
        }
        super.onLayout(changed, l, t, r, b);
        if (DREDebugUtil.INSTANCE.getEnable()) {
            TraceCompat.endSection();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (DREDebugUtil.INSTANCE.getEnable()) {
            // Measure can run more than once per frame, so several of these sections may appear
            // per frame.
            TraceCompat.beginSection("VirtualViewFrameLayout.onMeasure");
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (DREDebugUtil.INSTANCE.getEnable()) {
            TraceCompat.endSection();
        }
    }
}
