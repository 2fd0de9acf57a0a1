/*
 * Callback that the NetWorkUtils receiver calls for each non-sticky broadcast.
 */
package com.dalveren.sz.endpoint.endpointservice.network;

public interface NetworkChangeListener {
    /**
     * 监听网络变化
     */
    void onNetworkChanged();
}
