/*
 * Implements the main-service binder interface for callers in other processes. It exposes app
 * info, a base URL, the JS bundle version, cookie values, feature toggles and metric reporting.
 * Each method reads from the application's user component or a helper and catches every Throwable,
 * returning an empty string, false or a fixed fallback, so a failure does not cross the binder as
 * an exception.
 */
package com.dalveren.app.react.sync;

import com.dalveren.app.RnMainServiceBinder;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.apm.custom.CustomApiProvider;
import com.dalveren.app.util.AppConfig;
import com.dalveren.cookiesmanager.CookieManagerHolder;
import com.dalveren.luban.api.custom.CustomMetricRecorder;
import com.dalveren.luban.module.custom.data.CustomDataBuffer;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.EmptyList;

import org.jetbrains.annotations.NotNull;

public final class RNMainServiceBinder extends RnMainServiceBinder.Stub {

    @Override
    @NotNull
    public final String getAppInfo() {
        try {
            return ShopeeApplication.getInstance().userComponent.appInfoHelper().getInfo();
        } catch (Throwable e) {
        }
        return "";
    }

    @Override
    @NotNull
    public final String getDeviceId() {
        try {
            // Returns the base URL provider's current URL as a string, or a fixed URL when the
            // lookup throws.
            return ShopeeApplication.getInstance().userComponent.baseUrlProvider().baseUrl().toString();
        } catch (Throwable e) {
            List<String> languages = AppConfig.supportedLanguages;
            return "https://mall.store.example/";
        }
    }

    @Override
    @NotNull
    public final String getJsBundleVersion() {
        try {
            return ShopeeApplication.getInstance().userComponent.jsBundleProvider().getVersion();
        } catch (Throwable e) {
            return "";
        }
    }

    @Override
    @NotNull
    public final String getValueForKey(String s) {
        try {
            return CookieManagerHolder.getCookie(s);
        } catch (Throwable e) {
            return "";
        }
    }

    @Override
    public final boolean isModuleEnabled(String s) {
        boolean enabled = false;
        // A null module name is reported as disabled without querying the toggle manager.
        // Otherwise the lookup uses a fixed namespace with false as the default.
        if (s != null) {
            try {
                enabled = ShopeeApplication.getInstance().userComponent.getFeatureToggleManager().isEnabled("spp_performance-android", s, false);
            } catch (Throwable e) {
            }
        }
        return enabled;
    }

    @Override
    public final boolean isReactNativeEnabled() {
        try {
            return ShopeeApplication.getInstance().userComponent.appInfoHelper().isEnabled();
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public final void reportMetrics(int eventCode, double[] eventValues, List<String> dimensions) {
        try {
            // Boxes the primitive samples into a list. A null array gives an empty list, and the
            // report still goes ahead.
            ArrayList values = new ArrayList();
            if (eventValues != null) {
                for (double value : eventValues) {
                    values.add(value);
                }
            }

            LuBanMgr.getCustomTracker().getClass();
            CustomMetricRecorder recorder = CustomApiProvider.getApi().newEvent(eventCode);
            if (recorder != null) {
                // Null dimensions are replaced by an empty list. Samples are recorded and reported
                // only when both the recorder and the buffer are non-null.
                CustomDataBuffer buffer = recorder.recordRanges(dimensions == null ? EmptyList.INSTANCE : dimensions);
                if (buffer != null) {
                    buffer.recordSamples(values);
                    buffer.report();
                }
            }
        } catch (Throwable throwable) {

        }
    }
}
