package com.dalveren.leego.dre.vlayout;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.leego.dre.vlayout.extend.LayoutManagerCanScrollListener;

import java.util.List;

/**
 * The list's layout manager: items one after another (vertical unless told otherwise), each card's
 * layout helper covering its range of positions. Keeps how far the list has scrolled from its
 * start, asks an optional listener whether it may scroll, and tells a listener which cards
 * (dreKeys) became visible through a layout animation.
 */
public class VirtualLayoutManager extends LinearLayoutManager {

    /** Told the dreKeys of the cards shown by a layout animation. */
    public interface LayoutViewAnimationListener {
        void onLayoutViewAnimation(List<String> dreKeys);
    }

    /** Layout params of the list's items. */
    public static class LayoutParams extends RecyclerView.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    private LayoutManagerCanScrollListener canScrollListener;
    private LayoutViewAnimationListener layoutViewAnimationListener;
    private List<LayoutHelper> layoutHelpers;
    private int offsetToStart;

    public VirtualLayoutManager(Context context) {
        this(context, RecyclerView.VERTICAL);
    }

    public VirtualLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setLayoutHelpers(List<LayoutHelper> helpers) {
        layoutHelpers = helpers;
        requestLayout();
    }

    public List<LayoutHelper> getLayoutHelpers() {
        return layoutHelpers;
    }

    /** The layout helper whose range holds the position; null when none does. */
    public LayoutHelper findLayoutHelperByPosition(int position) {
        if (layoutHelpers == null) {
            return null;
        }
        for (LayoutHelper helper : layoutHelpers) {
            Range<Integer> range = helper.getRange();
            if (range != null && range.contains(position)) {
                return helper;
            }
        }
        return null;
    }

    public void setCanScrollListener(LayoutManagerCanScrollListener listener) {
        canScrollListener = listener;
    }

    public void setLayoutViewAnimationListener(LayoutViewAnimationListener listener) {
        layoutViewAnimationListener = listener;
    }

    /** Tells the listener the cards a layout animation has shown. */
    public void dispatchLayoutViewAnimation(List<String> dreKeys) {
        if (layoutViewAnimationListener != null) {
            layoutViewAnimationListener.onLayoutViewAnimation(dreKeys);
        }
    }

    /** How far (px) the list has been scrolled from its start. */
    public int getOffsetToStart() {
        return offsetToStart;
    }

    @Override
    public boolean canScrollVertically() {
        if (canScrollListener != null && !canScrollListener.canScrollVertically()) {
            return false;
        }
        return super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        if (canScrollListener != null && !canScrollListener.canScrollHorizontally()) {
            return false;
        }
        return super.canScrollHorizontally();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        offsetToStart = Math.max(0, offsetToStart + scrolled);
        return scrolled;
    }

    @Override
    public void scrollToPositionWithOffset(int position, int offset) {
        if (position == 0) {
            offsetToStart = Math.max(0, -offset);
        }
        super.scrollToPositionWithOffset(position, offset);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (findFirstVisibleItemPosition() == 0 && getChildCount() > 0 && getChildAt(0) != null) {
            offsetToStart = Math.max(0, getPaddingTop() - getDecoratedTop(getChildAt(0)));
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }
}
