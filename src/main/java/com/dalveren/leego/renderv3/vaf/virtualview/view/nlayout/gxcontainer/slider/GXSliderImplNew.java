package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.slider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.dalveren.impression.dre.ImpressionManager;
import com.dalveren.leego.renderv3.vaf.virtualview.container.ClickHelper;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSliderConfig;

/**
 * Native view of GXSliderNew: a CustomizedViewPager filling this frame. It goes to the selected
 * index, and with autoPlay moves to the next page every scrollTimeInterval ms while it is on
 * screen and not touched.
 */
public class GXSliderImplNew extends FrameLayout implements IContainer<DREViewBase> {

    public CustomizedViewPager viewPager;
    public DREViewBase mNode;
    public GXSliderConfig config;
    public GXPagerAdapterNew<?> adapter;

    /**
     * The position to show, set by the node once its config is parsed; -1 until then.
     */
    public int index = -1;

    private CustomizedViewPager.OnPageChangeListener pageChangeListener;
    private MotionEvent lastTouchEvent;
    private boolean autoScrolling = false;
    private final Handler autoScrollHandler = new Handler(Looper.getMainLooper());
    private final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            autoScrolling = false;
            scrollToNext();
            startAutoScroll();
        }
    };

    public GXSliderImplNew(Context context) {
        super(context);
        viewPager = new CustomizedViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public CustomizedViewPager getViewPager() {
        return viewPager;
    }

    /**
     * The view that holds the pages.
     */
    public ViewGroup getActualContainerView() {
        return viewPager;
    }

    /**
     * The last touch this slider got, kept to tell the node where a drag began.
     */
    public MotionEvent getLastTouchEvent() {
        return lastTouchEvent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (lastTouchEvent != null) {
            lastTouchEvent.recycle();
        }
        lastTouchEvent = MotionEvent.obtain(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoScroll();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            resumeAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Takes the listener in place of the one set before.
     */
    public void setOnPageChangeListener(CustomizedViewPager.OnPageChangeListener listener) {
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            pageChangeListener = null;
        }
        if (listener == null) {
            return;
        }
        pageChangeListener = listener;
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    public void setAdapter(final GXPagerAdapterNew<?> newAdapter) {
        adapter = newAdapter;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (viewPager.getAdapter() == newAdapter) {
                    if (newAdapter != null) {
                        newAdapter.notifyDataSetChanged();
                    }
                } else {
                    viewPager.setAdapter(newAdapter);
                }
            }
        });
    }

    public void setConfig(GXSliderConfig sliderConfig) {
        config = sliderConfig;
        stopAutoScroll();
        resumeAutoScroll();
    }

    /**
     * After the node has parsed new values, the pages show them.
     */
    public void onParseValueFinished(boolean dataUpdated) {
        if (!dataUpdated) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null && viewPager.getAdapter() == adapter) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Goes to the index set by setIndex, without animation.
     */
    public void resetIndex() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (index >= 0 && adapter != null && index < adapter.getCount()) {
                    viewPager.setCurrentItem(index, false);
                }
            }
        });
    }

    /**
     * Starts the automatic paging again if the config asks for it.
     */
    public void resumeAutoScroll() {
        if (config != null && config.getAutoPlay() && isAttachedToWindow()) {
            startAutoScroll();
        }
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        autoScrollHandler.removeCallbacks(autoScrollRunnable);
    }

    private void startAutoScroll() {
        if (autoScrolling || config == null || !config.getAutoPlay()) {
            return;
        }
        long interval = config.getScrollTimeInterval();
        if (interval <= 0) {
            return;
        }
        autoScrolling = true;
        autoScrollHandler.postDelayed(autoScrollRunnable, interval);
    }

    /**
     * Moves one page on; past the last page it goes back to the first (an infinite slider, to
     * the first item in the middle of its pages).
     */
    private void scrollToNext() {
        if (adapter == null || viewPager.getAdapter() != adapter) {
            return;
        }
        int count = adapter.getCount();
        int dataCount = adapter.getDataCount();
        if (count <= 1 || dataCount <= 1) {
            return;
        }
        int next = viewPager.getCurrentItem() + 1;
        if (next < count) {
            viewPager.setCurrentItem(next, true);
        } else if (adapter.isInfinity()) {
            viewPager.setCurrentItem(dataCount * GXPagerAdapterNew.INFINITE_REPEAT / 2, false);
        } else {
            viewPager.setCurrentItem(0, true);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        resumeAutoScroll();
    }

    @Override
    public void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    @Override
    public void attachViews() {
    }

    @Override
    public boolean checkAndRebindImpression(@NonNull ImpressionManager impressionManager) {
        return false;
    }

    @Override
    public void destroy() {
        stopAutoScroll();
    }

    @Override
    public View getHolderView() {
        return this;
    }

    @Override
    public DREViewBase getVirtualView() {
        return mNode;
    }

    /**
     * Stores the node and gives this view click and long-press handling.
     */
    @Override
    public void setVirtualView(DREViewBase virtualView) {
        setVirtualViewOnly(virtualView);
        if (virtualView != null) {
            new ClickHelper(this);
        }
    }

    public void setVirtualViewOnly(DREViewBase virtualView) {
        mNode = virtualView;
    }
}
