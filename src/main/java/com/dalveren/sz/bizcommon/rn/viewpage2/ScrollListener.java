package com.dalveren.sz.bizcommon.rn.viewpage2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns the list's scrolling into page events for callbacks: the page scroll state (idle,
 * dragging, settling), the first visible page with its offset, and a page selection when a drag
 * settles on another page or the pager is moved in code.
 */
public final class ScrollListener extends RecyclerView.OnScrollListener {
    private final ViewPager2 pager;
    /** Receives the page events; nothing is dispatched while it is null. */
    public CallbackList callbacks;
    private int scrollState = ViewPager2.SCROLL_STATE_IDLE;
    private int selectedPosition = RecyclerView.NO_POSITION;

    public ScrollListener(ViewPager2 pager) {
        this.pager = pager;
    }

    boolean isIdle() {
        return scrollState == ViewPager2.SCROLL_STATE_IDLE;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            dispatchState(ViewPager2.SCROLL_STATE_DRAGGING);
        } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            boolean movedInCode = scrollState == ViewPager2.SCROLL_STATE_SETTLING;
            dispatchState(ViewPager2.SCROLL_STATE_SETTLING);
            int target = snapTarget();
            if (!movedInCode && target != RecyclerView.NO_POSITION && target != selectedPosition) {
                dispatchSelected(target);
            }
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            int position = restingPosition();
            if (position != RecyclerView.NO_POSITION) {
                dispatchScrolled(position, 0f, 0);
                if (position != selectedPosition) {
                    dispatchSelected(position);
                }
            }
            dispatchState(ViewPager2.SCROLL_STATE_IDLE);
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = layoutManager();
        if (layoutManager == null) {
            return;
        }
        int position = layoutManager.findFirstVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        View page = layoutManager.findViewByPosition(position);
        if (page == null) {
            return;
        }
        boolean vertical = layoutManager.getOrientation() == RecyclerView.VERTICAL;
        int size = vertical ? page.getHeight() : page.getWidth();
        int offsetPx = vertical ? -page.getTop() : -page.getLeft();
        float offset = size == 0 ? 0f : (float) offsetPx / size;
        dispatchScrolled(position, offset, offsetPx);
    }

    /**
     * A move made in code: the target is selected at once; a smooth move settles until the list
     * stops, a jump leaves the state idle.
     */
    void notifyProgrammaticScroll(int target, boolean smooth) {
        if (smooth) {
            dispatchState(ViewPager2.SCROLL_STATE_SETTLING);
        }
        if (target != selectedPosition) {
            dispatchSelected(target);
        }
        if (!smooth) {
            dispatchScrolled(target, 0f, 0);
        }
    }

    /** The page the list rests on: the first visible one, or the next when more of it shows. */
    int restingPosition() {
        LinearLayoutManager layoutManager = layoutManager();
        if (layoutManager == null) {
            return RecyclerView.NO_POSITION;
        }
        int position = layoutManager.findFirstVisibleItemPosition();
        View page = position == RecyclerView.NO_POSITION ? null : layoutManager.findViewByPosition(position);
        if (page == null) {
            return position;
        }
        boolean vertical = layoutManager.getOrientation() == RecyclerView.VERTICAL;
        int size = vertical ? page.getHeight() : page.getWidth();
        int hidden = vertical ? -page.getTop() : -page.getLeft();
        return size > 0 && hidden * 2 > size ? position + 1 : position;
    }

    private int snapTarget() {
        LinearLayoutManager layoutManager = layoutManager();
        if (layoutManager == null || pager.snapHelper == null) {
            return RecyclerView.NO_POSITION;
        }
        View snapView = pager.snapHelper.findSnapView(layoutManager);
        return snapView == null ? RecyclerView.NO_POSITION : layoutManager.getPosition(snapView);
    }

    private LinearLayoutManager layoutManager() {
        RecyclerView recyclerView = pager.recyclerView;
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return null;
        }
        return (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    private void dispatchState(int state) {
        if (scrollState == state) {
            return;
        }
        scrollState = state;
        if (callbacks != null) {
            callbacks.onPageScrollStateChanged(state);
        }
    }

    private void dispatchSelected(int position) {
        selectedPosition = position;
        if (callbacks != null) {
            callbacks.onPageSelected(position);
        }
    }

    private void dispatchScrolled(int position, float offset, int offsetPx) {
        if (callbacks != null) {
            callbacks.onPageScrolled(position, offset, offsetPx);
        }
    }
}
