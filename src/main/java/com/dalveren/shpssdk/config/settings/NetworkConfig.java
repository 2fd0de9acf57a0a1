/*
 * Builds connection settings whose host list starts from ConfigConstants.keyNames and then appends
 * caller URLs. The builder ignores out-of-range timeout, retry and interval values and keeps its
 * defaults.
 */
package com.dalveren.shpssdk.config.settings;

import android.text.TextUtils;

import com.dalveren.shpssdk.risk.DeviceInfo;

import java.util.LinkedList;
import java.util.List;

public class NetworkConfig {
    public List<String> hosts;
    public int timeoutMillis;
    public int retryCount;
    public int retryIntervalMillis;

    public static class NetworkConfigBuilder {
        private String[] urls;
        /**
         * These defaults match ConfigConstants: a 10000 ms timeout, 3 retries and a 60000 ms
         * interval.
         */
        private int timeoutMillis = 10000;
        private int retryCount = 3;
        private int retryIntervalMillis = 60000;

        public NetworkConfigBuilder setUrls(String[] urls) {
            this.urls = urls;
            return this;
        }

        public NetworkConfigBuilder setTimeoutMillis(int timeoutMillis) {
            // Accepts 1 to 599999 ms; 0 or 600000 leaves the previous value.
            if (timeoutMillis > 0 && timeoutMillis < 600000) {
                this.timeoutMillis = timeoutMillis;
            }
            return this;
        }

        public NetworkConfigBuilder setRetryCount(int retryCount) {
            // Accepts 0 to 99; 100 or a negative count is ignored.
            if (retryCount >= 0 && retryCount < 100) {
                this.retryCount = retryCount;
            }
            return this;
        }

        public NetworkConfigBuilder setRetryIntervalMillis(int retryIntervalMillis) {
            // Accepts 0 up to just under one hour.
            if (retryIntervalMillis >= 0 && retryIntervalMillis < 3600000) {
                this.retryIntervalMillis = retryIntervalMillis;
            }
            return this;
        }

        public NetworkConfig build() {
            return new NetworkConfig(this);
        }
    }

    public NetworkConfig(NetworkConfigBuilder builder) {
        hosts = new LinkedList<>(DeviceInfo.toList(ConfigConstants.keyNames));
        if (builder.urls != null && builder.urls.length > 0) {
            for (String url : builder.urls) {
                // Skips empty URLs and any URL already in the list, so the built-in hosts keep
                // their order and come first.
                if (!TextUtils.isEmpty(url) && !hosts.contains(url)) {
                    hosts.add(url);
                }
            }
        }
        this.timeoutMillis = builder.timeoutMillis;
        this.retryCount = builder.retryCount;
        this.retryIntervalMillis = builder.retryIntervalMillis;
    }
}
