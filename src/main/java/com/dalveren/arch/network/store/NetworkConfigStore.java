/*
 * Switches four network features on and off: the thread pool helper, TCP, HTTP DNS coverage and
 * HTTP. It can report the state of only the thread pool helper and HTTP DNS coverage.
 */
package com.dalveren.arch.network.store;

public interface NetworkConfigStore {
    void disableThreadPoolHelper();

    void disableShopeeNetworkTcp();

    void disableHttpDnsCoverage();

    void disableShopeeNetworkHttp();

    void enableThreadPoolHelper();

    void enableShopeeNetworkTcp();

    void enableHttpDnsCoverage();

    void enableShopeeNetworkHttp();

    boolean isHttpDnsCoverageEnabled();

    boolean isThreadPoolHelperEnabled();
}
