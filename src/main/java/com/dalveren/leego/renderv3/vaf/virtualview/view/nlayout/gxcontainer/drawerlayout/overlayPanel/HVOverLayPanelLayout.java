package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.drawerlayout.overlayPanel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.WindowInsetsCompat;

import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.drawerlayout.HVDrawerLayout;

/**
 * An overlay panel: a drawer layout whose drawer (a panel at an edge, usually the bottom) rests
 * part-way out, at a given number of px on screen, instead of only open or closed. While it rests
 * low a gradient may veil the content between two heights above the bottom.
 */
public class HVOverLayPanelLayout extends HVDrawerLayout {

    private boolean mScrimGradientEnabled;
    private int mGradientStartColor;
    private int mGradientEndColor;
    private float mGradientStartOffset;
    private float mGradientEndOffset;
    private final Paint mGradientPaint = new Paint();
    private int mTopInset;

    public HVOverLayPanelLayout(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    /**
     * A drawer listener with nothing to do: override what is needed.
     */
    public abstract static class SimpleDrawerListener implements HVDrawerLayout.DrawerListener {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
        }

        @Override
        public void onDrawerOpened(View drawerView) {
        }

        @Override
        public void onDrawerClosed(View drawerView) {
        }

        @Override
        public void onDrawerStateChanged(int newState) {
        }
    }

    /**
     * The layout params of a child of the panel: a gravity at an edge makes it the panel.
     */
    public static class LayoutParams extends HVDrawerLayout.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, int gravity) {
            super(width, height, gravity);
        }
    }

    /**
     * Slides the panel so that offsetPx of it is on screen.
     */
    public void setDrawerViewOffsetPx(View drawerView, float offsetPx) {
        moveDrawerTo(drawerView, fractionOf(drawerView, offsetPx), true);
    }

    /**
     * Puts the panel at once where offsetPx of it is on screen.
     */
    public void setDrawerViewOffsetPxImmediately(View drawerView, float offsetPx) {
        moveDrawerTo(drawerView, fractionOf(drawerView, offsetPx), false);
    }

    private float fractionOf(View drawerView, float offsetPx) {
        int size = drawerSize(drawerView);
        if (size <= 0) {
            ViewGroup.LayoutParams lp = drawerView.getLayoutParams();
            size = lp != null && lp.height > 0 ? lp.height : getHeight();
        }
        return size > 0 ? offsetPx / size : 0f;
    }

    /**
     * A panel partly on screen counts as open.
     */
    @Override
    public boolean isDrawerOpen(View drawer) {
        ViewGroup.LayoutParams params = drawer.getLayoutParams();
        return params instanceof HVDrawerLayout.LayoutParams && ((HVDrawerLayout.LayoutParams) params).getOnScreen() > 0f;
    }

    public void setDrawerScrimGradientEnabled(boolean enabled) {
        if (mScrimGradientEnabled != enabled) {
            mScrimGradientEnabled = enabled;
            invalidate();
        }
    }

    /**
     * The gradient runs from startColor at startOffset px above the bottom to endColor at
     * endOffset px above the bottom.
     */
    public void setDrawerScrimGradientColors(int startColor, int endColor, float startOffset, float endOffset) {
        mGradientStartColor = startColor;
        mGradientEndColor = endColor;
        mGradientStartOffset = startOffset;
        mGradientEndOffset = endOffset;
        invalidate();
    }

    public int getTopInset() {
        return mTopInset;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!mScrimGradientEnabled || getHeight() == 0) {
            return;
        }
        float top = getHeight() - Math.max(mGradientStartOffset, mGradientEndOffset);
        float bottom = getHeight() - Math.min(mGradientStartOffset, mGradientEndOffset);
        if (bottom <= top) {
            return;
        }
        float startY = getHeight() - mGradientStartOffset;
        float endY = getHeight() - mGradientEndOffset;
        mGradientPaint.setShader(new LinearGradient(0, startY, 0, endY, mGradientStartColor, mGradientEndColor,
                Shader.TileMode.CLAMP));
        canvas.drawRect(0, top, getWidth(), bottom, mGradientPaint);
    }

    /**
     * Window insets listener of a panel: the panel keeps the top inset (the status bar) and lays
     * out again; the insets are consumed, as a drawer layout does.
     */
    public static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        if (view instanceof HVOverLayPanelLayout) {
            HVOverLayPanelLayout layout = (HVOverLayPanelLayout) view;
            int top = insets.getSystemWindowInsetTop();
            if (layout.mTopInset != top) {
                layout.mTopInset = top;
                layout.requestLayout();
            }
        }
        return insets.consumeSystemWindowInsets();
    }
}
