/*
 * A React Native view manager that exposes the recycler as "SSZLVNativeRecyclerView". Props set
 * the data source (through the view's batch executor), visibility events, nested scrolling and
 * scroll indicators. Commands scroll to a row, and three direct events are registered. Children
 * that React adds are not attached as real views: addView files row views into the pool by view
 * type and records every child in viewList, which getChildAt and getChildCount read. That lets the
 * adapter pull row views from the pool when rows bind. Dropping the view or removing all children
 * sets viewDropped, so pending diffs and posted layouts stop.
 */
package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beeasy.toppay.R;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.ixtefen.rnrecyclerview.libraryv2.util.ViewListMap;
import com.dalveren.sz.bizcommon.logger.BizLogger;
import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.view.RecyclerRowView;

import java.util.List;
import java.util.Map;

public class SszLvReactRecyclerViewManager extends ViewGroupManager<SszLvReactRecyclerView> {
    private static final int SCROLL_TO_ROW = 1;
    private static final int SCROLL_TO_ROW_WITH_OFFSET = 2;
    private static final String TAG = "SszLvReactRecyclerViewManager";

    @Override
    public String getName() {
        return "SSZLVNativeRecyclerView";
    }

    @Override
    public SszLvReactRecyclerView createViewInstance(@NonNull ThemedReactContext reactContext) {
        // The layout's root must be an SszLvReactRecyclerView or the cast throws; since it is
        // inflated without a parent, layout params are set explicitly.
        View view = LayoutInflater.from(reactContext).inflate(R.layout.lucky_video_react_recycler_view, null);
        SszLvReactRecyclerView pdfContainer = (SszLvReactRecyclerView) view;
        pdfContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return pdfContainer;
    }

    @ReactProp(name = "dataSource")
    public void setDataSource(SszLvReactRecyclerView view, @NonNull ReadableMap newDataSource) {
        // The map is stored on the view's single BatchExecutor, and execute is then called on that
        // same instance for each prop update.
        view.getBatchExecutor().dataSource = newDataSource;
        view.getBatchExecutor().execute();
        BizLogger.logWithTag(TAG, "setDataSource " + newDataSource.toString());
    }

    @ReactProp(name = "enableVisibilityEvents")
    public void setDataSource(SszLvReactRecyclerView view, boolean enableVisibilityEvents) {
        view.setEnableVisibilityEvents(enableVisibilityEvents);
    }

    @ReactProp(name = "isInnerRecyclerView")
    public void setInnerRecyclerView(SszLvReactRecyclerView view, boolean isInnerRecyclerView) {
        view.setIsInnerRecyclerView(isInnerRecyclerView);
    }

    @ReactProp(name = "nestedScrollingEnabled")
    public void setNestedScrollingEnabled(SszLvReactRecyclerView view, boolean nestedScrollingEnabled) {
        view.setNestedScrollingEnabled(nestedScrollingEnabled);
    }

    @ReactProp(
            name = "showsVerticalScrollIndicator",
            defaultBoolean = true
    )
    public void setShowsVerticalScrollIndicator(SszLvReactRecyclerView view, boolean showsVerticalScrollIndicator) {
        view.setVerticalScrollBarEnabled(showsVerticalScrollIndicator);
    }

    @ReactProp(
            name = "showsHorizontalScrollIndicator",
            defaultBoolean = true
    )
    public void setShowsHorizontalScrollIndicator(SszLvReactRecyclerView view, boolean showsHorizontalScrollIndicator) {
        view.setHorizontalScrollBarEnabled(showsHorizontalScrollIndicator);
    }

    @Nullable
    public Map getExportedCustomDirectEventTypeConstants() {
        // These names must match the event names the view and layout manager dispatch: didScroll,
        // didScrollEnd and didLayoutChange.
        return MapBuilder.builder().put("didScroll", MapBuilder.of("registrationName", "didScroll")).put("didScrollEnd", MapBuilder.of("registrationName", "didScrollEnd")).put("didLayoutChange", MapBuilder.of("registrationName", "didLayoutChange")).build();
    }

    @Nullable
    public Map<String, Integer> getCommandsMap() {
        // The numbers must equal SCROLL_TO_ROW and SCROLL_TO_ROW_WITH_OFFSET, which receiveCommand
        // switches on.
        return MapBuilder.of("scrollToRow", 1, "scrollToRowWithOffset", 2);
    }

    public View getChildAt(SszLvReactRecyclerView parent, int index) {
        return parent.getViewList().get(index);
    }

    public int getChildCount(SszLvReactRecyclerView parent) {
        return parent.getViewList().size();
    }

    public void receiveCommand(@NonNull SszLvReactRecyclerView parent, int commandId, @Nullable ReadableArray args) {
        switch (commandId) {
            case SCROLL_TO_ROW:
                // args must hold the row number and the animated flag; the row is scrolled to the
                // top edge with zero offset.
                int rowNumber = args.getInt(0);
                boolean animated = args.getBoolean(1);
                if (animated) {
                    parent.layoutManager.scrollToPositionWithOffset(rowNumber, 0);
                } else {
                    parent.layoutManager.scrollToPositionWithOffset(rowNumber, 0);
                }
                // forceLayout marks the view so the next layout pass runs in full.
                parent.forceLayout();
                break;
            case SCROLL_TO_ROW_WITH_OFFSET:
                rowNumber = args.getInt(0);
                double offset = args.getDouble(1);
                boolean animatedOffset = args.getBoolean(2);
                // args hold the row, the offset in dips, and the animated flag; conversion to
                // pixels happens in the view.
                parent.scrollToRowWithOffset(rowNumber, offset, animatedOffset);
                break;
        }
    }

    @Override
    public void onDropViewInstance(@NonNull SszLvReactRecyclerView view) {
        // Setting the flag stops pending diff results and posted layouts from touching the view;
        // the module then drops its layout manager entry.
        view.viewDropped = true;
        view.module.unregisterLayoutManager(view.getId());
    }

    @Override
    public void removeAllViews(@NonNull SszLvReactRecyclerView parent) {
        // Clears the tracked children and the pool maps and marks the view dropped; adding a row
        // view later clears the flag again.
        parent.getViewList().clear();
        parent.viewDropped = true;
        ViewListMap viewPool = parent.viewPool;
        if (viewPool.mode == 0) {
            viewPool.viewMap.clear();
        } else {
            viewPool.viewMap.clear();
        }
    }

    @Override
    public void removeView(@NonNull SszLvReactRecyclerView parent, View view) {
        // Only the tracked list changes; the pool keeps its entry for the view.
        parent.getViewList().remove(view);
    }

    @Override
    public void removeViewAt(@NonNull SszLvReactRecyclerView parent, int index) {
        parent.getViewList().remove(index);
    }

    @Override
    public void addViews(SszLvReactRecyclerView parent, List<View> views) {
        int size = views.size();

        for(int i = 0; i < size; ++i) {
            // Each child is inserted at index i in order, so the tracked list needs at least i
            // entries before each insert, or add throws.
            this.addView(parent, views.get(i), i);
        }
    }

    @Override
    public void addView(SszLvReactRecyclerView parent, View child, int index) {
        if (child instanceof RecyclerRowView) {
            RecyclerRowView recyclerRowView = (RecyclerRowView) child;
            // Only row views go into the pool by their view type, and only they mark the view live
            // again; other children are just tracked.
            parent.viewPool.addView(child, recyclerRowView.getViewType());
            parent.viewDropped = false;
        }
        parent.getViewList().add(index, child);
    }
}
