/*
 * A pager snap helper that aligns the start edge of a child with the list's start padding rather
 * than its center. After a drag, findSnapView picks the item to settle on from how much of the
 * first visible item remains. After a fling, findTargetSnapPosition picks it from child distances
 * and fling direction and reports it to the SnapListener. A scroll listener added in
 * attachToRecyclerView measures the vertical offset from drag-to-settle until idle and reports it
 * through onScrollStop. Both setSnapListener overloads write the same field.
 */
package com.dalveren.leego.render.v3;

import android.graphics.PointF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;

/**
 * Snap helper that snaps the start of a child to the start of the RecyclerView and reports
 * snap positions and the scrolled distance of a finished fling to a {@link SnapListener}.
 */
public class PagerSnapStartHelper extends PagerSnapHelper {

    /**
     * This holds the list the helper is attached to, so its scroll listener can be removed when
     * the helper is detached or moved to another list.
     */
    public RecyclerView mRecyclerView;

    public RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        // This holds the state from the previous callback, so transitions between states can be
        // detected.
        public int lastState = RecyclerView.SCROLL_STATE_IDLE;
        public int flingStartY = 0;
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // flingStartY is set only on a drag-to-settle change and is reset to 0 after each
            // report.
            if (lastState == RecyclerView.SCROLL_STATE_DRAGGING
                    && newState == RecyclerView.SCROLL_STATE_SETTLING) {
                flingStartY = recyclerView.computeVerticalScrollOffset();
            }
            // Any move from a non-idle state to idle reports the distance; for example, a start of
            // 400 and an offset of 1000 at idle give 600.
            if (lastState != RecyclerView.SCROLL_STATE_IDLE
                    && newState == RecyclerView.SCROLL_STATE_IDLE) {
                int flingY = recyclerView.computeVerticalScrollOffset() - flingStartY;
                flingStartY = 0;
                if (snapListener != null) {
                    snapListener.onScrollStop(flingY);
                }
            }
            lastState = newState;
        }
    };

    /**
     * Each helper is created on first use and reused by every later call, whatever layout manager
     * is passed.
     */
    private OrientationHelper mHorizontalHelper;
    private OrientationHelper mVerticalHelper;

    public SnapListener snapListener;

    /**
     * Returning true from ignoreSnapScroll makes calculateDistanceToFinalSnap return zero, so no
     * snap scroll happens.
     */
    public interface SnapListener{
        boolean ignoreSnapScroll();
        void onSnap(int index);
        void onScrollStop(int flingDistanceY);
    }

    public void setSnapListener(SnapListener listener){
        this.snapListener = listener;
    }

    /**
     * Told the position each snap settles on, and nothing else.
     */
    public interface OnPagerSnapListener {
        void onItemSnap(int position);
    }

    public void setSnapListener(final OnPagerSnapListener listener) {
        // The adapter forwards only snap positions and never ignores snaps; a null listener clears
        // the field.
        this.snapListener = listener == null ? null : new SnapListener() {
            @Override
            public boolean ignoreSnapScroll() {
                return false;
            }

            @Override
            public void onSnap(int index) {
                listener.onItemSnap(index);
            }

            @Override
            public void onScrollStop(int flingDistanceY) {
                // only snap positions are of interest here
            }
        };
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView)
            throws IllegalStateException {
        // Reattaching to the same list is a no-op, which keeps the scroll listener from being
        // added twice.
        if (this.mRecyclerView == recyclerView) {
            return;  // nothing to do
        }
        if (this.mRecyclerView != null) {
            // The listener is removed from the old list before the field is switched.
            destroyCallbacksSub();
        }
        this.mRecyclerView = recyclerView;
        if (this.mRecyclerView != null) {
            setupCallbacksSub();
        }
        // Super installs the snap helper's own fling and scroll listeners, and it throws
        // IllegalStateException if the list already has an OnFlingListener.
        super.attachToRecyclerView(recyclerView);
    }

    public void setupCallbacksSub() {
        mRecyclerView.addOnScrollListener(mScrollListener);
    }

    public void destroyCallbacksSub() {
        mRecyclerView.removeOnScrollListener(mScrollListener);
    }

    @NonNull
    @Override
    public int[] calculateDistanceToFinalSnap(
            @NonNull LayoutManager layoutManager, @NonNull View targetView) {
        if(snapListener != null && snapListener.ignoreSnapScroll()){
            return new int[]{0,0};
        }
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            // The distance is measured from the child's decorated start to the start padding, so
            // scrolling by it brings the child's start flush with the padding.
            out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(LayoutManager layoutManager) {
        // Only a LinearLayoutManager gets start alignment; other layout managers fall back to
        // PagerSnapHelper's own choice.
        if (layoutManager instanceof LinearLayoutManager) {
            if (layoutManager.canScrollHorizontally()) {
                return getStartView(layoutManager, getHorizontalHelper(layoutManager));
            } else {
                return getStartView(layoutManager, getVerticalHelper(layoutManager));
            }
        }

        return super.findSnapView(layoutManager);
    }

    @Override
    public int findTargetSnapPosition(LayoutManager layoutManager, int velocityX, int velocityY) {
        // The listener hears every fling target, including NO_POSITION.
        int position = findTargetSnapPositionInner(layoutManager, velocityX, velocityY);
        if (snapListener != null) {
            snapListener.onSnap(position);
        }
        return position;
    }

    public int findTargetSnapPositionInner(LayoutManager layoutManager, int velocityX, int velocityY) {
        int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION;
        }

        OrientationHelper orientationHelper = getOrientationHelper(layoutManager);
        if (orientationHelper == null) {
            return RecyclerView.NO_POSITION;
        }

        View closestStartView = null;
        View closestEndView = null;
        // startDistance tracks the nearest child at or before the start edge (the largest
        // non-positive value), and endDistance tracks the nearest child at or after it (the
        // smallest non-positive... non-negative value). A child exactly at 0 fills both.
        int startDistance = Integer.MIN_VALUE;
        int endDistance = Integer.MAX_VALUE;

        int childCount = layoutManager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);
            if (child == null) {
                continue;
            }
            int distance = distanceToStart(child, orientationHelper);

            if (distance <= 0 && distance > startDistance) {
                closestStartView = child;
                startDistance = distance;
            }
            if (distance >= 0 && distance < endDistance) {
                closestEndView = child;
                endDistance = distance;
            }
        }

        // For example, with child distances -300, 200 and 700, a forward fling picks the child at
        // 200 and a backward fling picks the child at -300.
        boolean forwardDirection = isForwardFling(layoutManager, velocityX, velocityY);
        if (forwardDirection && closestEndView != null) {
            return layoutManager.getPosition(closestEndView);
        } else if (!forwardDirection && closestStartView != null) {
            return layoutManager.getPosition(closestStartView);
        }

        // When no child lies on the needed side, the nearest child on the other side is taken and
        // the result steps one position in the fling direction. For example, a forward fling in a
        // normal layout with that child at position 4 gives 5, as long as 5 is less than
        // itemCount.
        View target = forwardDirection ? closestStartView : closestEndView;
        if (target == null) {
            return RecyclerView.NO_POSITION;
        }

        int position = layoutManager.getPosition(target);
        // The step is -1 when the reverse flag equals the fling direction, that is, a reversed
        // layout with a forward fling or a normal layout with a backward fling; otherwise it is
        // +1.
        int direction = isReverseLayout(layoutManager) == forwardDirection ? -1 : 1;
        if (position + direction >= 0 && position + direction < itemCount) {
            return position + direction;
        }

        return RecyclerView.NO_POSITION;
    }

    @Nullable
    private View getStartView(LayoutManager layoutManager, OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager)layoutManager;
            int firstChildIndex = linearLayoutManager.findFirstVisibleItemPosition();
            final int lastVisible = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            final int lastChildIndex = layoutManager.getItemCount() - 1;
            final boolean isLastItemVisible = lastVisible == lastChildIndex;
            // Returning null means no settle scroll. This happens when nothing is visible or when
            // the last item is already fully visible, so the end of the list stays where it is.
            if (firstChildIndex == RecyclerView.NO_POSITION || isLastItemVisible) {
                return null;
            } else {
                View firstChildView = layoutManager.findViewByPosition(firstChildIndex);
                //如果说一屏幕过不去那么最后一个的话翻上去的是第一个，否则是第二个
                int startOffset = helper.getDecoratedEnd(firstChildView);
                // The next item is chosen when less than half of the first item is still showing,
                // or when it has scrolled fully off. For example, a 400px item whose end is at 150
                // gives the next item, and one whose end is at 250 stays.
                if (startOffset < helper.getDecoratedMeasurement(firstChildView) / 2 || helper.getDecoratedEnd(firstChildView) <= 0) {
                    if (((LinearLayoutManager)layoutManager).findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                        return null;
                    }
                    return layoutManager.findViewByPosition(firstChildIndex + 1);
                } else {
                    return firstChildView;
                }
            }
        } else {
            return super.findSnapView(layoutManager);
        }
    }

    private boolean isForwardFling(LayoutManager layoutManager, int velocityX, int velocityY) {
        if (layoutManager.canScrollHorizontally()) {
            return velocityX > 0;
        } else {
            return velocityY > 0;
        }
    }

    /**
     * The layout counts as reversed when the scroll vector toward the last item points in a
     * negative direction. Layout managers without a ScrollVectorProvider, or with a null vector,
     * count as not reversed.
     */
    private boolean isReverseLayout(LayoutManager layoutManager) {
        int itemCount = layoutManager.getItemCount();
        if (layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider) {
            PointF vectorForEnd = ((RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager)
                    .computeScrollVectorForPosition(itemCount - 1);
            if (vectorForEnd != null) {
                return vectorForEnd.x < 0 || vectorForEnd.y < 0;
            }
        }
        return false;
    }

    /**
     * The result is positive when the child starts past the start padding and negative when it
     * sticks out before it.
     */
    private int distanceToStart(View targetView, OrientationHelper helper) {
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    @Nullable
    private OrientationHelper getOrientationHelper(LayoutManager layoutManager) {
        // Vertical is checked first, so a layout manager that scrolls both ways is measured
        // vertically.
        if (layoutManager.canScrollVertically()) {
            return getVerticalHelper(layoutManager);
        } else if (layoutManager.canScrollHorizontally()) {
            return getHorizontalHelper(layoutManager);
        } else {
            return null;
        }
    }

    private OrientationHelper getVerticalHelper(LayoutManager layoutManager) {
        if (mVerticalHelper == null) {
            mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return mVerticalHelper;
    }

    private OrientationHelper getHorizontalHelper(LayoutManager layoutManager) {
        if (mHorizontalHelper == null) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mHorizontalHelper;
    }
}
