/*
 * Wraps a single GXTagListImpl in a vertical ScrollView so a tag list taller than its box can
 * scroll. Touch handling holds the gesture back from ancestors until the content reaches an edge
 * in the drag direction, and HIDDEN overflow turns off touch scrolling. Overflow changes go to the
 * inner chip group and also set the parent's clipChildren, both at once and again on attach.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import com.facebook.yoga.YogaOverflow;
import com.facebook.yoga.YogaUnit;
import com.dalveren.impression.dre.ImpressionManager;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.renderv3.vaf.virtualview.container.ClickHelper;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer;

public class GXTagListScrollerImpl extends ScrollView implements IContainer<DREViewBase> {

    public GXTagListAdapter adapter;
    private float startY = 0;
    public final GXTagListImpl gxTagListImpl;

    /**
     * The chip group is the ScrollView's only child. Nested scrolling is on and the vertical
     * scrollbar is hidden.
     */
    public GXTagListScrollerImpl(@NonNull Context context) {
        super(context);
        gxTagListImpl = new GXTagListImpl(context);
        addView(gxTagListImpl);
        setNestedScrollingEnabled(true);
        setVerticalScrollBarEnabled(false);
    }

    /**
     * The parent clips its children for SCROLL or HIDDEN but not for VISIBLE, so VISIBLE content
     * can draw outside the box. Runs again on attach because the parent may not be a ViewGroup
     * before then.
     */
    private void resetOverFlowMode() {
        if (gxTagListImpl == null) {
            return;
        }
        final ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            final YogaOverflow overflow = gxTagListImpl.overflowMode;
            ((ViewGroup) parent).setClipChildren(overflow == YogaOverflow.SCROLL || overflow == YogaOverflow.HIDDEN);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        resetOverFlowMode();
    }

    /**
     * DOWN records Y and stops ancestors from intercepting; UP and CANCEL allow it again. On MOVE
     * the sign of the Y change picks the edge. Going from 100 to 110 gives +10, a downward drag,
     * and if the view cannot scroll up any further, the parent may take over and the event is not
     * passed to super (the method returns false).
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                float moveY = ev.getY();
                float disY = moveY - startY;
                startY = moveY;
                if (disY > 0 && !canScrollUp()) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                } else if (disY < 0 && !canScrollDown()) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                break;
            }
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * -1 tests for room toward the top and 1 toward the bottom.
     */
    private boolean canScrollUp() {
        return canScrollVertically(-1);
    }

    private boolean canScrollDown() {
        return canScrollVertically(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // overflow为HIDDEN时不处理触摸滑动
        if (gxTagListImpl.overflowMode == YogaOverflow.HIDDEN) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (Exception e) {
            ExceptionReporter.INSTANCE.report(e);
        }

    }

    /**
     * Follows the same rule as the chip group: an undefined Yoga height is measured with an
     * UNSPECIFIED height spec.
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

    public DREViewBase mNode;

    @Override
    public DREViewBase getVirtualView() {
        return mNode;
    }

    /**
     * Each binding also constructs a ClickHelper on this view.
     */
    @Override
    public void setVirtualView(DREViewBase virtualView) {
        mNode = virtualView;
        new ClickHelper(this);
    }

    @Override
    public View getHolderView() {
        return this;
    }

    @Override
    public void destroy(){}

    @ViewDebug.ExportedProperty(category = "DRE")
    public String getNodePath() {
        return mNode == null ? null : mNode.getNodePath();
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
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Click listeners are installed on the inner chip group instead of on the ScrollView itself.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        gxTagListImpl.setOnClickListener(l);
    }

    /**
     * Updates the chip group's clipping first, then sets the parent's clip flag from the chip
     * group's new mode.
     */
    public void setOverflow(YogaOverflow overflow) {
        if (gxTagListImpl != null) {
            gxTagListImpl.setOverflow(overflow);
        }
        resetOverFlowMode();
    }
}
