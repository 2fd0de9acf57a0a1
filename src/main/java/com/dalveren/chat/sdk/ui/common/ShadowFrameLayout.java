/*
 * A FrameLayout that draws a shadow drawable over its children, in a strip 24dp tall across the
 * full width that starts at shadowTopOffset. The constructor reads the styled drawable and flag,
 * then replaces them with chat_sdk_bottom_shadow2 and drawShadow true, so the later values win.
 * shadowAlpha applies only when the drawable is a nine-patch.
 */
package com.dalveren.chat.sdk.ui.common;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.Property;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.beeasy.toppay.R;
import com.dalveren.chat.sdk.ui.base.BaseContentActivity;
import com.dalveren.chat.sdk.ui.util.DimenConstants;


public final class ShadowFrameLayout extends FrameLayout {

    static {
        new Property<ShadowFrameLayout, Float>(Float.class, "shadowAlpha") {
            @Override
            public Float get(ShadowFrameLayout object) {
                return object.shadowAlpha;
            }

            @Override
            public void set(ShadowFrameLayout object, Float value) {
                // The invalidate posted for the next frame makes draw pick up the new alpha.
                object.shadowAlpha = value;
                ViewCompat.postInvalidateOnAnimation(object);
            }
        };
    }

    public boolean drawShadow;
    public Drawable shadowDrawable;
    public NinePatchDrawable shadowNinePatch;
    public float shadowAlpha = 1.0f;
    public int shadowTopOffset;
    public int viewWidth;

    public ShadowFrameLayout(BaseContentActivity context) {
        super(context, null, 0);

        TypedArray a = context.obtainStyledAttributes(null, R.styleable.ShadowFrameLayout, 0, 0);
        shadowDrawable = a.getDrawable(0);
        if (shadowDrawable != null) {
            shadowDrawable.setCallback(this);

            if (shadowDrawable instanceof NinePatchDrawable) {
                shadowNinePatch = (NinePatchDrawable) shadowDrawable;
            }
        }
        drawShadow = a.getBoolean(1, true);

        // A ViewGroup with willNotDraw set skips its own draw(), so the shadow override would
        // never run.
        setWillNotDraw(!drawShadow || shadowDrawable == null);
        a.recycle();

        // Setting the callback lets invalidations from the drawable redraw this view.
        shadowDrawable = context.getResources().getDrawable(R.drawable.chat_sdk_bottom_shadow2);
        if (shadowDrawable != null) {
            shadowDrawable.setCallback(this);

            if (shadowDrawable instanceof NinePatchDrawable) {
                shadowNinePatch = (NinePatchDrawable) shadowDrawable;
            }
        }
        drawShadow = true;
        setWillNotDraw(shadowDrawable == null);
    }

    @Override
    public final void draw(Canvas canvas) {
        // The children are drawn first so the shadow lands on top of them.
        super.draw(canvas);
        if (shadowDrawable != null && drawShadow) {
            if (shadowNinePatch != null) {
                final Paint p = shadowNinePatch.getPaint();
                // Alpha 1.0 gives 255; 0.5 gives 127 because the int cast truncates 127.5.
                p.setAlpha((int) (shadowAlpha * 255));
            }
            shadowDrawable.draw(canvas);
        }
    }

    public void setShadowTopOffset(int offset) {
        this.shadowTopOffset = offset;

        if (shadowDrawable != null) {
            // Uses the width stored by the last onSizeChanged, which stays 0 before the first
            // layout. An offset of 10 gives the strip 10 to dp24 + 10.
            shadowDrawable.setBounds(0, offset, viewWidth, DimenConstants.dp24 + offset);
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;

        if (shadowDrawable != null) {
            shadowDrawable.setBounds(0, shadowTopOffset, w, DimenConstants.dp24 + shadowTopOffset);
        }
    }
}
