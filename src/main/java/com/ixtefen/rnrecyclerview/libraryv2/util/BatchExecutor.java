/*
 * Applies a recycler view's pending data source config when its runnable runs. The config is
 * parsed into the view's mapper, turned into a list and handed to the view, unless the view has
 * frozen its data source. The scheduled flag is cleared only after a list has been set, so while
 * the view is frozen the flag keeps whatever value it had.
 */
package com.ixtefen.rnrecyclerview.libraryv2.util;

import android.os.Looper;
import android.util.Log;

import com.facebook.react.bridge.ReadableMap;
import com.ixtefen.rnrecyclerview.libraryv2.datasource.DataSourceMapper;
import com.ixtefen.rnrecyclerview.libraryv2.recycler.ReactRecyclerView;

import java.util.ArrayList;

/**
 * Holds the latest data source config of a {@link ReactRecyclerView} and applies it from {@link BatchRunnable}.
 */
public final class BatchExecutor {

  public ReactRecyclerView recyclerView;

  public ReadableMap dataSourceConfig;

  public boolean enabled = true;

  /**
   * Each executor has one runnable, so every scheduling reuses the same instance and its scheduled
   * flag.
   */
  public BatchRunnable batchRunnable = new BatchRunnable();

  public BatchExecutor(ReactRecyclerView recyclerView) {
    this.recyclerView = recyclerView;
  }

  public final class BatchRunnable implements Runnable {

    public boolean scheduled;

    @Override
    public void run() {
      boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
      if (isMainThread) {
        com.dalveren.monitor.trace.c.a("run",
            "com/ixtefen/rnrecyclerview/libraryv2/util/BatchExecutor$BatchRunnable", "runnable");
      }
      if (!recyclerView.dataSourceFrozen) {
        DataSourceMapper dataSourceMapper = recyclerView.getDataSourceMapper();
        ArrayList mutableList;
        try {
          // The parsed config is stored on the mapper before the list is built. If either step
          // throws, the error is logged and an empty list is applied instead.
          dataSourceMapper.parsedConfig = dataSourceMapper.parseConfig(dataSourceConfig);
          mutableList = dataSourceMapper.buildDataSource(dataSourceConfig);
        } catch (Exception e) {
          Log.e("BatchExecutor", "Failed to apply data source config", e);
          mutableList = new ArrayList<>();
        }
        recyclerView.setDataSource(mutableList);
        scheduled = false;
      }
      if (isMainThread) {
        com.dalveren.monitor.trace.c.b("run",
            "com/ixtefen/rnrecyclerview/libraryv2/util/BatchExecutor$BatchRunnable", "runnable");
      }
    }
  }
}
