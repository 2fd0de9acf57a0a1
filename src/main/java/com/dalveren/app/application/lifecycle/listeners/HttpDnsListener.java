/*
 * Configures the HTTP DNS component when the application is created, if the helper reports it
 * enabled, and then has the HttpDNS singleton update its server config.
 */
package com.dalveren.app.application.lifecycle.listeners;

import android.app.Activity;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.network.util.HttpDnsHelper;
import com.dalveren.httpdns.HttpDNS;
import com.ixbevo.merge_common.services.ActivityLifecycleHook;

/**
 * @description Http Dns 模块初始化回调监听
 */
public class HttpDnsListener extends ActivityLifecycleHook.NoOpActivityLifecycleHook {

    public HttpDnsListener() {
    }

    @Override
    public void onApplicationCreated(
            ShopeeApplication shopeeApplication, Activity activity) {
        // When disabled, nothing is configured or synced. Configuring first lets the update pick
        // up the new parameters.
        if (HttpDnsHelper.isHttpDnsEnabled()) {
            // 组件参数设置
            HttpDnsHelper.configureHttpDns();
            // 同步组件更新的配置
            HttpDNS.getInstance().updateServerConfig();
        }
    }
}
