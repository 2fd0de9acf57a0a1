package com.dalveren.sz.bizcommon.rn.viewpage2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Pager for React Native: unlike the library's ViewPager2 it does not own its list. The first
 * RecyclerView found among the children React adds becomes recyclerView, and the view manager wires
 * the layout manager, snap helper and page callbacks onto it (see VertViewPagerViewManager.addView).
 */
public class ViewPager2 extends ViewGroup {

    public static final int ORIENTATION_HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int ORIENTATION_VERTICAL = RecyclerView.VERTICAL;

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    /** Set by the view manager from the first child holding a RecyclerView; null until then. */
    public RecyclerView recyclerView;
    public ReactLayoutManager reactLayoutManager;
    public SszLayoutManager sszLayoutManager;
    public ScrollListener scrollListener;
    public FakeDrag mediator;
    public PagerSnapHelper snapHelper;
    /** Dispatches the list's page events to the internal callbacks, then to pageCallbacks. */
    public CallbackList callbackList;
    /** Callbacks registered from outside (the view manager's event dispatch). */
    public final CallbackList pageCallbacks = new CallbackList();
    public final PagerAccessibility accessibility = new PagerAccessibility(this);
    /** Business callbacks by id, in the order they were added. */
    public final Map<String, ViewPagerCallback> viewPagerCallbacks = new LinkedHashMap<>();

    public int startPosition;
    /** -1 (unset) or the number of pages laid out on each side of the current one. */
    public int offscreenPageLimit = -1;
    public boolean prefetchEnabled;
    /** Extra pixels to lay out before and after the visible page; empty when unset. */
    public List<Integer> offscreenPixelLimits = new ArrayList<>();

    private ScrollStateFixer layoutFixer;
    private PageTransformer pageTransformer;
    private int orientation = ORIENTATION_HORIZONTAL;
    private boolean userInputEnabled = true;
    int currentItem;

    public ViewPager2(@NonNull Context context) {
        super(context);
    }

    /** Children are placed by React's layout, so the pager only takes the size it is given. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public RecyclerView.Adapter<?> getAdapter() {
        return recyclerView == null ? null : recyclerView.getAdapter();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to item (clamped to the adapter's range); ignored while there is no list or adapter.
     * The page callbacks hear of it through the scroll listener.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        RecyclerView.Adapter<?> adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() <= 0) {
            return;
        }
        item = Math.max(item, 0);
        item = Math.min(item, adapter.getItemCount() - 1);
        if (item == currentItem && (scrollListener == null || scrollListener.isIdle())) {
            return;
        }
        currentItem = item;
        accessibility.onSetNewCurrentItem();
        if (scrollListener != null) {
            scrollListener.notifyProgrammaticScroll(item, smoothScroll);
        }
        if (smoothScroll) {
            recyclerView.smoothScrollToPosition(item);
        } else {
            recyclerView.scrollToPosition(item);
        }
    }

    public boolean isUserInputEnabled() {
        return userInputEnabled;
    }

    /** When off, the list can't be dragged; setCurrentItem still moves it. */
    public void setUserInputEnabled(boolean enabled) {
        userInputEnabled = enabled;
        accessibility.onSetNewCurrentItem();
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        if (reactLayoutManager != null) {
            reactLayoutManager.setOrientation(orientation);
        }
        if (sszLayoutManager != null) {
            sszLayoutManager.setOrientation(orientation);
        }
    }

    public void setOffscreenPixelLimit(List<Integer> limits) {
        offscreenPixelLimits = limits;
        if (recyclerView != null) {
            recyclerView.requestLayout();
        }
    }

    public void setItemPrefetchEnabled(boolean enabled) {
        prefetchEnabled = enabled;
        if (reactLayoutManager != null) {
            reactLayoutManager.setItemPrefetchEnabled(enabled);
        }
        if (sszLayoutManager != null) {
            sszLayoutManager.setItemPrefetchEnabled(enabled);
        }
    }

    public void addViewPagerCallback(String id, ViewPagerCallback callback) {
        viewPagerCallbacks.put(id, callback);
    }

    public ScrollStateFixer getLayoutFixer() {
        return layoutFixer;
    }

    /** The fixer applies the page transformer on every scroll, so it joins the page callbacks. */
    public void setLayoutFixer(ScrollStateFixer fixer) {
        if (layoutFixer != null && callbackList != null) {
            callbackList.callbacks.remove(layoutFixer);
        }
        layoutFixer = fixer;
        if (fixer != null) {
            fixer.pageTransformer = pageTransformer;
            if (callbackList != null) {
                callbackList.callbacks.add(fixer);
            }
            requestTransform();
        }
    }

    /** Replaces any earlier transformer; null removes it. */
    public void setPageTransformer(PageTransformer transformer) {
        pageTransformer = transformer;
        if (layoutFixer != null) {
            layoutFixer.pageTransformer = transformer;
            requestTransform();
        }
    }

    private void requestTransform() {
        if (layoutFixer == null || layoutFixer.pageTransformer == null) {
            return;
        }
        layoutFixer.onPageScrolled(currentItem, 0f, 0);
    }

    /**
     * Receives the page events the scroll listener derives from the list's scrolling.
     */
    public abstract static class OnPageChangeCallback {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    }

    /** Applied to each attached page as it scrolls; position is relative to the current page. */
    public interface PageTransformer {
        void transformPage(@NonNull View page, float position);
    }

    /**
     * Lays the pages out in the pager's orientation, scrolls to startPosition on the first layout
     * that has it, lays out offscreen pages as set on the pager and blocks dragging while user
     * input is off.
     */
    public abstract class PagerLayoutManager extends LinearLayoutManager {
        public int startPosition;
        public int offscreenPageLimit = -1;
        private boolean startApplied;

        PagerLayoutManager(Context context) {
            super(context, ViewPager2.this.orientation, false);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            if (!startApplied && state.getItemCount() > 0) {
                startApplied = true;
                if (startPosition > 0 && startPosition < state.getItemCount()) {
                    scrollToPositionWithOffset(startPosition, 0);
                    currentItem = startPosition;
                }
            }
            super.onLayoutChildren(recycler, state);
        }

        @Override
        protected void calculateExtraLayoutSpace(@NonNull RecyclerView.State state, @NonNull int[] extraLayoutSpace) {
            List<Integer> pixelLimits = offscreenPixelLimits;
            if (pixelLimits != null && pixelLimits.size() >= 2) {
                extraLayoutSpace[0] = pixelLimits.get(0);
                extraLayoutSpace[1] = pixelLimits.get(1);
                return;
            }
            if (offscreenPageLimit <= 0) {
                super.calculateExtraLayoutSpace(state, extraLayoutSpace);
                return;
            }
            int pageSize = getOrientation() == VERTICAL
                    ? getHeight() - getPaddingTop() - getPaddingBottom()
                    : getWidth() - getPaddingLeft() - getPaddingRight();
            int offscreenSpace = pageSize * offscreenPageLimit;
            extraLayoutSpace[0] = offscreenSpace;
            extraLayoutSpace[1] = offscreenSpace;
        }

        @Override
        public boolean canScrollVertically() {
            return userInputEnabled && super.canScrollVertically();
        }

        @Override
        public boolean canScrollHorizontally() {
            return userInputEnabled && super.canScrollHorizontally();
        }

        @Override
        public boolean requestChildRectangleOnScreen(@NonNull RecyclerView parent, @NonNull View child,
                @NonNull android.graphics.Rect rect, boolean immediate, boolean focusedChildVisible) {
            // Focus moves must not scroll the list between pages.
            return false;
        }
    }

    /** Layout manager for the React recycler list (ReactRecyclerView). */
    public class ReactLayoutManager extends PagerLayoutManager {
        public final RecyclerView list;

        public ReactLayoutManager(Context context, RecyclerView list) {
            super(context);
            this.list = list;
        }
    }

    /** Layout manager for the short-video recycler list (SszLvReactRecyclerView). */
    public class SszLayoutManager extends PagerLayoutManager {
        public final RecyclerView list;

        public SszLayoutManager(Context context, RecyclerView list) {
            super(context);
            this.list = list;
        }
    }

    /** Settles the list on whole pages, one page per fling. */
    public class PagerSnapHelper extends androidx.recyclerview.widget.PagerSnapHelper {
    }
}
