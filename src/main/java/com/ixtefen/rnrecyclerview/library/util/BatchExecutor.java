package com.ixtefen.rnrecyclerview.library.util;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.UiThreadUtil;
import com.ixtefen.rnrecyclerview.library.recycler.CellTemplateNode;
import com.ixtefen.rnrecyclerview.library.recycler.ReactRecyclerAdapter;
import com.ixtefen.rnrecyclerview.library.recycler.ReactRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the latest data source JS gave a list and applies it on the UI thread: the rows under
 * "data" become the list's cells and are diffed against the cells it shows. Data sources set while
 * a run is pending replace each other, so only the newest is applied. A list without its adapter
 * drops the data.
 */
public final class BatchExecutor {
    public final ReactRecyclerView recyclerView;
    public ReadableMap data;
    private boolean scheduled;

    private final Runnable batchRunnable = new Runnable() {
        @Override
        public void run() {
            scheduled = false;
            if (!(recyclerView.getAdapter() instanceof ReactRecyclerAdapter)) {
                return;
            }
            ReactRecyclerAdapter adapter = (ReactRecyclerAdapter) recyclerView.getAdapter();
            recyclerView.setDataSource(map(data, adapter.viewTypeMap));
        }
    };

    public BatchExecutor(ReactRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void execute() {
        if (scheduled) {
            return;
        }
        scheduled = true;
        UiThreadUtil.runOnUiThread(batchRunnable);
    }

    /** Each row map gives its cell's key, text, label, value and the name of its view type. */
    static List<CellTemplateNode> map(ReadableMap dataSource, ViewCache viewTypes) {
        List<CellTemplateNode> cells = new ArrayList<>();
        if (dataSource == null || !dataSource.hasKey("data") || dataSource.isNull("data")) {
            return cells;
        }
        ReadableArray rows = dataSource.getArray("data");
        for (int i = 0; i < rows.size(); i++) {
            if (rows.getType(i) != ReadableType.Map) {
                continue;
            }
            ReadableMap row = rows.getMap(i);
            CellTemplateNode cell = new CellTemplateNode();
            // A row without a key is matched by its place.
            String key = optString(row, "key");
            cell.key = key != null ? key : String.valueOf(i);
            cell.text = optString(row, "text");
            cell.label = optString(row, "label");
            cell.value = optString(row, "value");
            cell.viewType = viewTypes.viewTypeOf(optString(row, "type"));
            cells.add(cell);
        }
        return cells;
    }

    private static String optString(ReadableMap map, String key) {
        if (!map.hasKey(key) || map.isNull(key)) {
            return null;
        }
        if (map.getType(key) == ReadableType.Number) {
            double d = map.getDouble(key);
            return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
        }
        return map.getString(key);
    }
}
