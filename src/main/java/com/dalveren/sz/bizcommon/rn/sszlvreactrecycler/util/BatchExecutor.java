package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.util;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.recycler.RowData;
import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.recycler.SszLvReactRecyclerView;

import java.util.List;

/**
 * Holds the latest data source JS gave a list and applies it on the UI thread: its rows are mapped
 * and handed to the list, which diffs them against the rows it shows. Data sources set while a run
 * is pending replace each other, so only the newest is applied.
 */
public final class BatchExecutor {
    public final SszLvReactRecyclerView recyclerView;
    public ReadableMap dataSource;
    private boolean scheduled;

    private final Runnable batchRunnable = new Runnable() {
        @Override
        public void run() {
            scheduled = false;
            List<RowData> rows = recyclerView.getDataSourceMapper().map(dataSource);
            recyclerView.setDataSource(rows);
        }
    };

    public BatchExecutor(SszLvReactRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void execute() {
        if (scheduled) {
            return;
        }
        scheduled = true;
        UiThreadUtil.runOnUiThread(batchRunnable);
    }
}
