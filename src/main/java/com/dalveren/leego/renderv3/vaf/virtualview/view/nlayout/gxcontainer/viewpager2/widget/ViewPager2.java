package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.viewpager2.widget;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * The slider's pager (GXSliderNewV2): an androidx ViewPager2 inside this frame, with the pages'
 * RecyclerView at hand (getRecyclerView), a way to end the touch in progress
 * (cancelCurrentTouch), and stopPropagation, which keeps touches from the pagers and lists around
 * it.
 */
public class ViewPager2 extends FrameLayout {

    public static final int ORIENTATION_HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int ORIENTATION_VERTICAL = RecyclerView.VERTICAL;

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    /**
     * Told when the pages scroll, a page is selected, or the scroll state changes.
     */
    public abstract static class OnPageChangeCallback {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Moves or changes a page by its position: 0 in the middle, -1 one page before, 1 one after.
     */
    public interface PageTransformer {
        void transformPage(@NonNull View page, float position);
    }

    /**
     * The template's "stop-propagation" value; empty, "false" and "none" leave touches to the
     * parents.
     */
    public String stopPropagation;

    private final androidx.viewpager2.widget.ViewPager2 pager;
    private final Map<OnPageChangeCallback, androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback> callbacks =
            new HashMap<>();

    public ViewPager2(@NonNull Context context) {
        super(context);
        pager = new androidx.viewpager2.widget.ViewPager2(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The RecyclerView that holds the pages.
     */
    public RecyclerView getRecyclerView() {
        return (RecyclerView) pager.getChildAt(0);
    }

    public void setAdapter(@Nullable RecyclerView.Adapter adapter) {
        pager.setAdapter(adapter);
    }

    @Nullable
    public RecyclerView.Adapter getAdapter() {
        return pager.getAdapter();
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    public void setCurrentItem(int item) {
        pager.setCurrentItem(item);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        pager.setCurrentItem(item, smoothScroll);
    }

    public int getScrollState() {
        return pager.getScrollState();
    }

    public void setOrientation(int orientation) {
        pager.setOrientation(orientation);
    }

    public int getOrientation() {
        return pager.getOrientation();
    }

    public void setOffscreenPageLimit(int limit) {
        pager.setOffscreenPageLimit(limit);
    }

    public void setUserInputEnabled(boolean enabled) {
        pager.setUserInputEnabled(enabled);
    }

    public boolean isUserInputEnabled() {
        return pager.isUserInputEnabled();
    }

    public void setPageTransformer(@Nullable final PageTransformer transformer) {
        if (transformer == null) {
            pager.setPageTransformer(null);
            return;
        }
        pager.setPageTransformer(new androidx.viewpager2.widget.ViewPager2.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                transformer.transformPage(page, position);
            }
        });
    }

    public void registerOnPageChangeCallback(@NonNull final OnPageChangeCallback callback) {
        androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback inner =
                new androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        callback.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }

                    @Override
                    public void onPageSelected(int position) {
                        callback.onPageSelected(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        callback.onPageScrollStateChanged(state);
                    }
                };
        unregisterOnPageChangeCallback(callback);
        callbacks.put(callback, inner);
        pager.registerOnPageChangeCallback(inner);
    }

    public void unregisterOnPageChangeCallback(@NonNull OnPageChangeCallback callback) {
        androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback inner = callbacks.remove(callback);
        if (inner != null) {
            pager.unregisterOnPageChangeCallback(inner);
        }
    }

    /**
     * Ends the drag in progress as if the touch were cancelled, and settles on the current page.
     */
    public void cancelCurrentTouch() {
        long now = SystemClock.uptimeMillis();
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0);
        try {
            getRecyclerView().onTouchEvent(cancel);
        } finally {
            cancel.recycle();
        }
        pager.setCurrentItem(pager.getCurrentItem(), true);
    }

    private boolean keepsTouches() {
        return !TextUtils.isEmpty(stopPropagation)
                && !"false".equalsIgnoreCase(stopPropagation)
                && !"none".equalsIgnoreCase(stopPropagation);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && keepsTouches()) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
