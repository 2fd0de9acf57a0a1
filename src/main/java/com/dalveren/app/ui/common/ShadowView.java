/*
 * A FrameLayout that paints a shadow drawable over its children. The constructor first reads a
 * drawable and an enabled flag from styled attributes, then replaces both with the bottom_shadow2
 * drawable and enabled = true. The shadow occupies a full-width band that starts at
 * shadowTopOffset and is SampleTimestamps.shadowHeight tall. onSizeChanged and setShadowTopOffset
 * both recompute that band. Only a nine-patch shadow gets shadowAlpha applied to its paint.
 * setWillNotDraw is kept in step with the enabled flag and the drawable, so draw runs only when
 * there is a shadow to paint.
 */
package com.dalveren.app.ui.common;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.Property;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.beeasy.toppay.R;
import com.ixtefen.android.appkit.tools.helper.SampleTimestamps;

/**
 * Show a shadow on top of a view.
 */
public final class ShadowView extends FrameLayout {

    static {
        Property<ShadowView, Float> alpha = new Property<ShadowView, Float>(Float.class, "shadowAlpha") {
            @Override
            public Float get(ShadowView object) {
                return object.shadowAlpha;
            }

            @Override
            public void set(ShadowView object, Float value) {
                object.shadowAlpha = value;
                ViewCompat.postInvalidateOnAnimation(object);
            }
        };
    }

    /**
     * Set callback to this view, so the drawable can ask the view to redraw.
     */
    public Drawable shadowDrawable;
    public boolean shadowEnabled;
    /**
     * The band's top edge in pixels from the view's top.
     */
    public int shadowTopOffset;
    public ObjectAnimator shadowAnimator;
    /**
     * Opacity from 0 to 1, scaled to 0 to 255 on the nine-patch paint.
     */
    public float shadowAlpha = 1f;
    /**
     * Remembered from onSizeChanged, because setShadowTopOffset has no width of its own.
     */
    public int viewWidth;
    public NinePatchDrawable shadowNinePatch;

    public ShadowView(Context context) {
        super(context, null, 0);
        // No AttributeSet is passed, so only theme and default values apply. Index 0 is read as
        // the drawable, and index 1 as the enabled flag, which defaults to true.
        final TypedArray a = context.obtainStyledAttributes(null, androidx.core.a_2.a, 0, 0);
        shadowDrawable = a.getDrawable(0);
        if (shadowDrawable != null) {
            shadowDrawable.setCallback(this);
            if (shadowDrawable instanceof NinePatchDrawable) {
                shadowNinePatch = (NinePatchDrawable) shadowDrawable;
            }
        }
        shadowEnabled = a.getBoolean(1, true);
        // Without this, a FrameLayout skips its own draw and the shadow would never be painted.
        setWillNotDraw(!shadowEnabled || shadowDrawable == null);
        // The TypedArray must be recycled once it has been read and must not be used after this.
        a.recycle();

        // This replaces the attribute drawable, so bottom_shadow2 is the one painted.
        shadowDrawable = context.getResources().getDrawable(R.drawable.bottom_shadow2);
        if (shadowDrawable != null) {
            shadowDrawable.setCallback(this);
            if (shadowDrawable instanceof NinePatchDrawable) {
                shadowNinePatch = (NinePatchDrawable) shadowDrawable;
            }
        }
        // Enabled is forced on, whatever the attribute said.
        shadowEnabled = true;
        setWillNotDraw(!shadowEnabled || shadowDrawable == null);
    }

    public final void setShadowEnabled(boolean shouldDrawShadow) {
        shadowEnabled = shouldDrawShadow;
        // Stops and drops any shadow animation, so it cannot change the shadow after this toggle.
        if (shadowAnimator != null) {
            shadowAnimator.cancel();
            shadowAnimator = null;
        }
        ViewCompat.postInvalidateOnAnimation(this);
        // Recomputed here, so turning the shadow back on restores drawing.
        setWillNotDraw(!shadowEnabled || shadowDrawable == null);
    }

    @Override
    public final void draw(Canvas canvas) {
        // The children are drawn first, so the shadow lands on top of them.
        super.draw(canvas);

        if (shadowDrawable != null && shadowEnabled) {
            if (shadowNinePatch != null) {
                // An alpha of 0.5 gives (int) 127.5 = 127. Other drawable types draw with their
                // own alpha.
                shadowNinePatch.getPaint().setAlpha((int) (shadowAlpha * 255));
            }
            shadowDrawable.draw(canvas);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        if (shadowDrawable != null) {
            // With an offset of 12 and a shadowHeight of 8, for example, the bounds are (0, 12, w,
            // 20).
            shadowDrawable.setBounds(0, shadowTopOffset, w, shadowTopOffset + SampleTimestamps.shadowHeight);
        }
    }

    public void setShadowTopOffset(int offset) {
        shadowTopOffset = offset;
        if (shadowDrawable != null) {
            // Before the first onSizeChanged, viewWidth is 0, so the band has no width until the
            // view is measured.
            shadowDrawable.setBounds(0, shadowTopOffset, viewWidth, shadowTopOffset + SampleTimestamps.shadowHeight);
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }
}
