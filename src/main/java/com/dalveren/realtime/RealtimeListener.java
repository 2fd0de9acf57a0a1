/*
 * Receives realtime tracking data: one callback supplies the event data source, another a map of
 * updated values, and both arguments are non-null.
 */
package com.dalveren.realtime;

import com.dalveren.shopeetracker.model.EventDataSource;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface RealtimeListener
{
    // 功能描述: 数据源设置
    void onDataSource(@NotNull EventDataSource eventDataSource);

    // 功能描述: 数据更新
    void onDataUpdated(@NotNull Map<String, ?> file);
}
