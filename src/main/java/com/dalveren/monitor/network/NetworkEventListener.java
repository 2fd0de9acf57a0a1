package com.dalveren.monitor.network;

import com.dalveren.monitor.network.model.BaseRecord;
import com.dalveren.monitor.network.model.CronetMetricsData;

import org.jetbrains.annotations.NotNull;

/**
 * 网络事件监听器接口
 */
public interface NetworkEventListener {

    void onRequest(@NotNull CronetMetricsData data);

    /**
     * Unlike onRequest, baseRecord carries no not-null annotation.
     */
    void onResponse(BaseRecord baseRecord);

    /**
     * Hands a record to the listener, as onResponse does.
     */
    default void track(BaseRecord baseRecord) {
        onResponse(baseRecord);
    }

}
