package com.dalveren.leego.renderv3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;

/**
 * The list item that holds the native view of one cell's view base. isMount is true while the
 * container is attached to a window; a new view base takes the container's inner view.
 */
public class ItemContainer extends FrameLayout {

    public boolean isMount;

    protected DREViewBase dreViewBase;

    public ItemContainer(Context context) {
        this(context, null, 0);
    }

    public ItemContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DREViewBase getViewBase() {
        return dreViewBase;
    }

    public void updateViewBase(DREViewBase viewBase) {
        if (viewBase == null) {
            return;
        }
        dreViewBase = viewBase;
        bindViewBase();
    }

    /** Puts the view base's native view in the container, in place of the one shown. */
    public void bindViewBase() {
        if (dreViewBase == null) {
            return;
        }
        View nativeView = dreViewBase.getNativeView();
        if (nativeView == null || nativeView.getParent() == this) {
            return;
        }
        if (nativeView.getParent() instanceof ViewGroup) {
            ((ViewGroup) nativeView.getParent()).removeView(nativeView);
        }
        removeAllViews();
        addView(nativeView);
    }

    /** Sets the view base without binding its native view (see setInnerView). */
    public void setViewBase(DREViewBase viewBase) {
        dreViewBase = viewBase;
    }

    /** Shows the view in the container, in place of the one shown; null empties it. */
    public void setInnerView(View view) {
        if (view != null && view.getParent() == this && getChildCount() == 1) {
            return;
        }
        removeAllViews();
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view);
    }

    public View getInnerView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    public void removeInnerView() {
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isMount = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isMount = false;
    }
}
