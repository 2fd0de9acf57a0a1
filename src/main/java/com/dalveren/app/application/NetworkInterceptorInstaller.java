/*
 * Fills the interceptor lists of a shared NetworkConfig when setupInterceptors runs. The first
 * call adds key-manager, header, tracking, user-agent, anti-fraud, CSRF, security and notification
 * interceptors, then marks the config installed so later calls skip that block. The additions
 * after that block run on every call. A feature toggle places the plugin, captcha and header
 * interceptors relative to the set from NetworkConfig.addInterceptors, and the delegating and
 * service interceptors always come last. networkConfig and the three interceptor fields are read
 * as they stand, so they must be assigned before the call.
 */
package com.dalveren.app.application;

import com.facebook.react.modules.network.ReactNativeDelegateInterceptor;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.apm.network.http.TcpNetworkReporter;
import com.dalveren.app.network.CommonHeaderInterceptor;
import com.dalveren.app.network.MetricsHelperInterceptor;
import com.dalveren.app.network.ReactCsrfInterceptor;
import com.dalveren.app.network.SecurityAcInterceptor;
import com.dalveren.app.network.TokenInterceptor;
import com.dalveren.app.network.antifraud.ApiProtectionInterceptor;
import com.dalveren.app.network.captcha.CaptchaInterceptor;
import com.dalveren.app.network.internalconnection.InternalConnectionHolder;
import com.dalveren.app.network.keymanagers.KeyManagerInterceptor;
import com.dalveren.app.network.useragent.UserAgentInterceptor;
import com.dalveren.app.tracking.splogger.SploggerInterceptor;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.app.util.diff.RegionDiffApiHolder;
import com.dalveren.arch.network.http.plugin.CompositePluginInterceptor;
import com.dalveren.luban.api.network.okhttp.interceptor.OkHttpInterceptorNoop;
import com.dalveren.dalnezo.cronet.interceptor.CronetDelegatingInterceptor;
import com.dalveren.dalnezo.cronet.interceptor.CronetServiceInterceptor;
import com.ixbevo.notification.interceptor.NotificationInterceptor;

import java.util.ArrayList;

public final class NetworkInterceptorInstaller implements NetworkSetup {
    public NetworkConfig networkConfig;

    public CaptchaInterceptor captchaInterceptor;

    /**
     * Goes into both lists: wrapped in a CronetDelegatingInterceptor among the network
     * interceptors, and unwrapped at the end of the application interceptors.
     */
    public TokenInterceptor cronetInterceptor;

    public MetricsHelperInterceptor headerInterceptor;

    @Override
    public final void setupInterceptors() {
        if (!networkConfig.interceptorsInstalled) {
            networkConfig.networkInterceptors.add(new KeyManagerInterceptor());
            networkConfig.networkInterceptors.add(new CommonHeaderInterceptor());

            int stable = InternalConnectionHolder.DEFAULT_CODE;

            ArrayList interceptors = networkConfig.networkInterceptors;
            LuBanMgr.httpTracker.getValue().getClass();
            interceptors.add(new OkHttpInterceptorNoop());
            networkConfig.interceptorsInstalled = true;

            // From here the one-time block mostly fills applicationInterceptors. OkHttp runs these
            // once per call, while network interceptors run for each network request, including
            // retries and redirects.
            networkConfig.applicationInterceptors.add(new UserAgentInterceptor());
            SpLoggerHelper spLoggerHelper = SpLoggerHelper.INSTANCE;
            // The SploggerInterceptor joins the network list only when this flag is true, so it
            // sits after the no-op interceptor and before the toggle-ordered ones.
            if ((Boolean) SpLoggerHelper.aptLogInterceptorFixEnabled.getValue()) {
                networkConfig.networkInterceptors.add(new SploggerInterceptor());
            }
            networkConfig.applicationInterceptors.add(new ApiProtectionInterceptor());
            networkConfig.applicationInterceptors.add(new ReactCsrfInterceptor());
            networkConfig.applicationInterceptors.add(new SecurityAcInterceptor());
            RegionDiffApiHolder.getApi();
            ArrayList notificationInterceptors = networkConfig.notificationInterceptors;
            RegionDiffApiHolder.getApi();
            notificationInterceptors.add(new NotificationInterceptor());
        }

        // The toggle decides whether the plugin, captcha and header interceptors go before or after the cronet ones
        if (ShopeeApplication.getInstance().userComponent.getFeatureToggleManager()
                .isEnabled("spp_network-android", "cronet_interceptor_index_fix", true)) {
            // Example: after a first call with the flag off and the toggle on, the network list
            // holds these in order: key-manager, common-header, no-op, plugin, captcha, header,
            // the six from addInterceptors, then the three added below.
            networkConfig.networkInterceptors.add(CompositePluginInterceptor.Companion.getInstance());
            networkConfig.networkInterceptors.add(captchaInterceptor);
            networkConfig.networkInterceptors.add(headerInterceptor);
            networkConfig.addInterceptors(networkConfig.networkInterceptors);
        } else {
            networkConfig.addInterceptors(networkConfig.networkInterceptors);
            networkConfig.networkInterceptors.add(CompositePluginInterceptor.Companion.getInstance());
            networkConfig.networkInterceptors.add(captchaInterceptor);
            networkConfig.networkInterceptors.add(headerInterceptor);
        }
        // On a second call, these three interceptors, the plugin, captcha and header interceptors,
        // and the six from addInterceptors are appended to the network list again.
        networkConfig.networkInterceptors.add(
                new CronetDelegatingInterceptor(cronetInterceptor)
        );
        networkConfig.networkInterceptors.add(
                new ReactNativeDelegateInterceptor(new androidx.camera.core.impl.PassThroughInterceptor())
        );
        networkConfig.networkInterceptors.add(new CronetServiceInterceptor());

        // On a first call this lands after the user-agent, anti-fraud, CSRF and security
        // interceptors in the application list.
        networkConfig.applicationInterceptors.add(cronetInterceptor);
    }
}
