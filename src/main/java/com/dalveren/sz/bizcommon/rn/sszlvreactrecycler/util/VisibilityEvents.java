package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.util;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.recycler.SszLvReactRecyclerView;
import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.scroll.ScrollEventFactory;

/**
 * Scroll events that also tell JS which rows are on screen: the data source key, the first and last
 * visible (and fully visible) positions, and for each visible row its position, top and height in
 * dp, read from the list's layout manager at the time the event is made.
 */
public final class VisibilityEvents extends ScrollEventFactory {
    public final String dataSourceKey;
    public final int firstVisible;
    public final int lastVisible;
    public final int firstCompletelyVisible;
    public final int lastCompletelyVisible;
    public final int[] rowTops;
    public final int[] rowHeights;

    private VisibilityEvents(int viewTag, String eventName, int dy, int offsetY, String dataSourceKey,
            LinearLayoutManager layoutManager) {
        super(viewTag, dy, offsetY, eventName);
        this.dataSourceKey = dataSourceKey;
        firstVisible = layoutManager.findFirstVisibleItemPosition();
        lastVisible = layoutManager.findLastVisibleItemPosition();
        firstCompletelyVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
        lastCompletelyVisible = layoutManager.findLastCompletelyVisibleItemPosition();
        int count = firstVisible < 0 || lastVisible < firstVisible ? 0 : lastVisible - firstVisible + 1;
        rowTops = new int[count];
        rowHeights = new int[count];
        for (int i = 0; i < count; i++) {
            View child = layoutManager.findViewByPosition(firstVisible + i);
            rowTops[i] = child == null ? 0 : child.getTop();
            rowHeights[i] = child == null ? 0 : child.getHeight();
        }
    }

    public static VisibilityEvents create(int viewTag, String eventName, int dy, int offsetY,
            String dataSourceKey, LinearLayoutManager layoutManager, SszLvReactRecyclerView recyclerView) {
        return new VisibilityEvents(viewTag, eventName, dy, offsetY, dataSourceKey, layoutManager);
    }

    @Override
    protected void addExtras(WritableMap params) {
        params.putString("dataSourceKey", dataSourceKey);
        params.putInt("firstVisible", firstVisible);
        params.putInt("lastVisible", lastVisible);
        params.putInt("firstCompletelyVisible", firstCompletelyVisible);
        params.putInt("lastCompletelyVisible", lastCompletelyVisible);
        WritableArray rows = Arguments.createArray();
        for (int i = 0; i < rowTops.length; i++) {
            WritableMap row = Arguments.createMap();
            row.putInt("position", firstVisible + i);
            row.putDouble("top", PixelUtil.toDIPFromPixel(rowTops[i]));
            row.putDouble("height", PixelUtil.toDIPFromPixel(rowHeights[i]));
            rows.pushMap(row);
        }
        params.putArray("visibleRows", rows);
    }
}
