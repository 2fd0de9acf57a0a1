/*
 * A RecyclerView that serves as a React Native native view. The constructor wires up the event
 * dispatcher, module, layout manager, scroll listener and adapter, turns animations off, and
 * registers a ViewCollector observer. setDataSource hands each new row list to a diff task on a
 * single-thread executor shared by all instances. Scroll state changes and scroll movement become
 * didScrollEnd and didScroll events, with visibility data when enabled. requestLayout coalesces
 * into one posted onLayout, and viewDropped stops both posted layouts and diff application once
 * React has dropped the view.
 */
package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.recycler;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.uimanager.events.NativeGestureUtil;
import com.facebook.react.views.scroll.OnScrollDispatchHelper;
import com.ixtefen.rnrecyclerview.libraryv2.util.IdNameMap;
import com.ixtefen.rnrecyclerview.libraryv2.util.ViewListMap;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.sz.bizcommon.logger.BizLogger;
import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.SszLvReactRecyclerViewModule;
import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.datasource.DataSourceMapper;
import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.scroll.ScrollEventFactory;
import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.util.BatchExecutor;
import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.util.VisibilityEvents;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SszLvReactRecyclerView extends RecyclerView {
    public ReactRecyclerAdapter adapter;
    public ViewListMap viewPool;
    /**
     * Children added through the view manager are recorded here rather than attached as real
     * children; the manager's getChildAt and getChildCount read this list.
     */
    public ArrayList viewList;
    public LinearLayoutManager layoutManager;
    public EventDispatcher eventDispatcher;
    public BatchExecutor batchExecutor;
    public boolean visibilityEventsEnabled = false;
    public boolean viewDropped = false;
    public boolean innerRecyclerView = false;
    public IdNameMap viewCache;
    /**
     * Being static and single-threaded, this executor runs the diff tasks of all instances one at
     * a time, in submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public boolean layoutRequested = false;

    public List<RowData> items = new ArrayList<>();
    public SszLvReactRecyclerViewModule module;
    public String dataSourceKey = null;
    public DataSourceMapper dataSourceMapper;

    public final OnScrollDispatchHelper scrollDispatchHelper = new OnScrollDispatchHelper();

    public SszLvReactRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dataSourceKey = null;
        viewPool = new ViewListMap(1);
        viewList = new ArrayList();
        viewCache = new IdNameMap(1);
        // The context must be a ReactContext, or these casts throw.
        eventDispatcher = ((ReactContext) getContext()).getNativeModule(UIManagerModule.class).getEventDispatcher();
        module = ((ReactContext) getContext()).getNativeModule(SszLvReactRecyclerViewModule.class);
        layoutManager = new ReactVideoLinearLayoutManager(context, this);
        this.setLayoutManager(
                layoutManager
        );
        ScrollListener scrollListener = new ScrollListener();
        this.addOnScrollListener(scrollListener);
        dataSourceMapper = new DataSourceMapper(viewCache);
        adapter = new ReactRecyclerAdapter(viewPool, viewCache, this);
        // 移除动画
        this.setItemAnimator(null);
        // The observer is registered before setAdapter, so it sees every change the adapter
        // reports.
        adapter.registerAdapterDataObserver(new ViewCollector(this));

        this.setAdapter(adapter);
    }

    public ScrollTopProvider getParentTopCallback() {
        return null;
    }

    public void setParentTopCallback(ScrollTopProvider parentTopCallback) {}

    public void setOnScrollToTopListener(OnScrollToTopListener listener) {}

    public interface OnScrollToTopListener {
        void onScrollToTop();
    }

    public interface ScrollTopProvider {
         int getTop();
    }

    public final class ScrollListener extends RecyclerView.OnScrollListener {
        public int lastScrollState = -99;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if(newState != lastScrollState) {
                // Reaching idle sends didScrollEnd with velocity 0 and the current vertical scroll
                // offset.
                if (newState == SCROLL_STATE_IDLE) {
                    SszLvReactRecyclerView.this.eventDispatcher.dispatchEvent(getVisibilityEvent(0, computeVerticalScrollOffset(), "didScrollEnd"));
                }
            }
            if(newState == 0) {
                BizLogger.logWithTag("onScrolled", "from idle state");
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // OnScrollDispatchHelper decides whether this scroll change is emitted, which can drop
            // some callbacks.
            if (scrollDispatchHelper.onScrollChanged(dx, dy)) {
                // dy and the absolute vertical offset are passed in the two velocity slots of the
                // event.
                SszLvReactRecyclerView.this.eventDispatcher.dispatchEvent(getVisibilityEvent(dy, computeVerticalScrollOffset(), "didScroll"));
            }
            if (dx == 0 && dy == 0) {
                BizLogger.logWithTag("onScrolled", "from onScrolled");
            }
        }
    }

    public void setEnableVisibilityEvents(boolean enableVisibilityEvents) {
        this.visibilityEventsEnabled = enableVisibilityEvents;
    }

    public void setIsInnerRecyclerView(boolean isInnerRecyclerView) {
        this.innerRecyclerView = isInnerRecyclerView;
    }

    private ScrollEventFactory getVisibilityEvent(int velocityX, int velocityY, String eventName) {
        ScrollEventFactory visibilityEvent = null;
        int id = getId();
        String dataKey = this.dataSourceKey;
        LinearLayoutManager layoutManager = this.layoutManager;
        if (this.visibilityEventsEnabled && layoutManager != null) {
            visibilityEvent =
                    VisibilityEvents.create(id, eventName, velocityX, velocityY, dataKey, layoutManager, this);
        } else {
            // With visibility events off or no layout manager, a plain scroll event with the same
            // name is sent instead.
            visibilityEvent =
                    ScrollEventFactory.create(id, velocityX, velocityY, eventName);
        }
        return visibilityEvent;
    }

    @Override
    public void onViewRemoved(View removedChild) {
        super.onViewRemoved(removedChild);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (super.onInterceptTouchEvent(ev)) {
            NativeGestureUtil.notifyNativeGestureStarted(this, ev);
            return true;
        }
        return false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Take the size offered by the parent, whatever the measure mode.
        setMeasuredDimension(
                MeasureSpec.getSize(MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.AT_MOST)),
                MeasureSpec.getSize(MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.AT_MOST)));
    }

    @Override
    public void requestLayout() {
        // Coalesce repeated requests into a single posted layout pass.
        if (!layoutRequested) {
            // The flag is set before posting and cleared at the start of the run, so a request
            // made during onLayout schedules one more pass.
            layoutRequested = true;
            post(new Runnable() {
                @Override
                public void run() {
                    // Tracing brackets the pass only when it runs on the main looper.
                    boolean isMain = (Looper.getMainLooper() == Looper.myLooper());
                    if (isMain) {
                        Tracer.begin("run", "com/dalveren/sz/bizcommon/rn/sszlvreactrecycler/recycler/SszLvReactRecyclerView$3", "runnable");
                    }
                    layoutRequested = false;
                    if (!viewDropped) {
                        // Calls onLayout directly with the current bounds, so the children are
                        // laid out without waiting for a measure and layout pass from the parent.
                        onLayout(false, getLeft(), getTop(), getRight(), getBottom());
                    }
                    if (isMain) {
                        Tracer.end("run", "com/dalveren/sz/bizcommon/rn/sszlvreactrecycler/recycler/SszLvReactRecyclerView$3", "runnable");
                    }
                }
            });
        }
    }

    public void setDataSource(List<RowData> newItems) {
        // The key comes from the first row; an empty list sets it to null.
        this.dataSourceKey = newItems.size() > 0 ? newItems.get(0).dataSourceKey : null;
        // items is replaced right away, so the next call diffs against this list even if this diff
        // has not been applied yet.
        DataSourceDiffTask diffTask = new DataSourceDiffTask(this, adapter, items, newItems);
        diffTask.executeOnExecutor(executor);
        items = newItems;
    }

    public void scrollToRowWithOffset(int rowNumber, double offsetDips, boolean animated) {
        // The offset in dips becomes negative pixels. For example, 10 dp at density 2 gives 20.0f,
        // which is cast to 20 and negated to -20.
        int offsetPx = (int) PixelUtil.toPixelFromDIP(offsetDips) * -1;
        if (animated) {
            LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
                @Override
                public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                    // This is the distance that aligns the row's start with the box start, shifted
                    // by offsetPx, so the animated path lands where scrollToPositionWithOffset
                    // would.
                    return boxStart - viewStart + offsetPx;
                }
            };
            scroller.setTargetPosition(rowNumber);
            layoutManager.startSmoothScroll(scroller);
        } else {
            layoutManager.scrollToPositionWithOffset(rowNumber, offsetPx);
        }
        forceLayout();
    }

    @Override
    public void setId(int id) {
        super.setId(id);
        // The layout manager is registered with the module under the current id, again whenever
        // the id changes; onDropViewInstance in the manager unregisters it.
        module.registerLayoutManager(getId(), layoutManager);
    }

    public BatchExecutor getBatchExecutor() {
        // The BatchExecutor is created lazily and reused for every later data source update on
        // this view.
        if (batchExecutor == null) {
            batchExecutor = new BatchExecutor(this);
        }
        return batchExecutor;
    }

    public DataSourceMapper getDataSourceMapper() {
        return dataSourceMapper;
    }

    public List<View> getViewList() {
        return viewList;
    }
}
