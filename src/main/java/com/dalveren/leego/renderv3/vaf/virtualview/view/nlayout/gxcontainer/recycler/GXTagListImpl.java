/*
 * Lays out tag items as a chip group that also acts as the IContainer bound to a virtual node.
 * Unless overflow is VISIBLE, draw clips to the node's rounded bounds inset by the border width.
 * When the node's Yoga height is undefined, measuring lets the height grow freely. setOverflow
 * keeps clipChildren, clipToPadding and shouldClipCanvas in step with the overflow mode.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Trace;
import android.view.View;
import android.view.ViewDebug;

import androidx.annotation.NonNull;

import com.facebook.yoga.YogaOverflow;
import com.facebook.yoga.YogaUnit;
import com.dalveren.impression.dre.ImpressionManager;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.VirtualViewUtils;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.chip.ChipGroup;

public class GXTagListImpl extends ChipGroup implements IContainer<DREViewBase> {

    public DREViewBase mNode;
    /**
     * Starts as HIDDEN, so the constructor's switch to VISIBLE is not skipped by setOverflow's
     * same-value check, and the view begins with clipping off.
     */
    public YogaOverflow overflowMode = YogaOverflow.HIDDEN;
    public GXTagListAdapter adapter;
    public boolean shouldClipCanvas = true;

    public GXTagListImpl(@NonNull Context context) {
        super(context);
        setOverflow(YogaOverflow.VISIBLE);
    }

    /**
     * Ensures radius data exists before reading it: the optimized-render path calls
     * getOptBorderRadius, and otherwise a missing style or border radius is filled with defaults.
     * Returns early when the node has no layout params, because the border width comes from them.
     */
    public void clipCanvas(View view, Canvas canvas, boolean unclip) {
        if (mNode.mLayoutParams == null) {
            return;
        }
        if (mNode.getContext().optRender()) {
            mNode.getOptBorderRadius();
        } else {
            if (this.mNode.style == null) {
                this.mNode.style = new DREViewBase.StyleModel();
            }
            if (this.mNode.style.borderRadius == null) {
                this.mNode.style.borderRadius = DREViewBase.StyleModel.EMPTY_BORDER_RADIUS;
            }
        }
        float radiusTopLeft = mNode.getBorderTopLeftRadius();
        float radiusTopRight = mNode.getBorderTopRightRadius();
        float radiusBottomLeft = mNode.getBorderBottomLeftRadius();
        float radiusBottomRight = mNode.getBorderBottomRightRadius();

        VirtualViewUtils.clipCanvas(view,
                canvas,
                this.getMeasuredWidth(),
                this.getMeasuredHeight(),
                this.mNode.mLayoutParams.borderWidth.main().intValue(),
                radiusTopLeft,
                radiusTopRight,
                radiusBottomLeft,
                radiusBottomRight,
                unclip,
                true);
    }

    /**
     * Exceptions from clipping or from the chip group's drawing are reported and swallowed, so
     * they never leave draw.
     */
    @Override
    public void draw(Canvas canvas) {
        try {
            if (mNode != null) {
                if (!isOverflowVisible()) {
                    clipCanvas(this, canvas, shouldClipCanvas);
                } else {
                    VirtualViewUtils.unClipCanvas();
                }
            }
            super.draw(canvas);
        } catch (Exception e) {
            ExceptionReporter.INSTANCE.report(e);
        }

    }

    /**
     * When the Yoga height is undefined, the height spec is passed as 0, which is MeasureSpec
     * UNSPECIFIED, so the chip group takes the height its rows need.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mNode == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            if (mNode.getDREComLayoutParams().yogaNode.getHeight().unit == YogaUnit.UNDEFINED) {
                super.onMeasure(widthMeasureSpec, 0);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    public void attachViews() {

    }

    @Override
    public boolean checkAndRebindImpression(@NonNull ImpressionManager impressionManager) {
        return false;
    }

    @Override
    public DREViewBase getVirtualView() {
        return mNode;
    }

    @Override
    public void setVirtualView(DREViewBase virtualView) {
        mNode = virtualView;
    }

    @Override
    public View getHolderView() {
        return this;
    }

    @Override
    public void destroy(){}

    /**
     * Debug property that appends the template's data binding to the node path.
     */
    @ViewDebug.ExportedProperty(category = "DRE")
    public String getNodePath() {
        return mNode == null ? null : (mNode.getNodePath() + ": VV " + mNode.getTemplateNode().getDataBinding().toString());
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    public String getLayoutInfo() {
        return mNode == null ? null : mNode.getLayoutInfo();
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    public String getNotFlattenedReason() {
        return mNode == null ? null : mNode.getNotFlattenedReason();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Setting the current value again does nothing. Only VISIBLE removes clipping; HIDDEN and
     * SCROLL both turn on clipChildren, clipToPadding and shouldClipCanvas. For example, going
     * from HIDDEN to VISIBLE sets all three to false.
     */
    public void setOverflow(YogaOverflow overflow) {
        if (this.overflowMode == overflow) {
            return;
        }
        YogaOverflow oldValue = this.overflowMode;
        this.overflowMode = overflow;

        if (DREViewBase.DETAIL_TRACE) {
            Trace.beginSection("setOverflow: " + oldValue + " -> " + overflow);
        }

        boolean removeClip = isOverflowVisible();
        setClipChildren(!removeClip);
        setClipToPadding(!removeClip);
        shouldClipCanvas = !removeClip;

        if (DREViewBase.DETAIL_TRACE) {
            Trace.endSection();
        }
    }

    private boolean isOverflowVisible() {
        return overflowMode == YogaOverflow.VISIBLE;
    }
}
