package com.dalveren.sdk.modules.ui.navigator;

import com.dalveren.sdk.modules.ui.navigator.interceptor.NavigationInterceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the SDK navigator's navigation interceptors, which RouteRegistry runs in list order.
 */
public final class ProgressBarConfig {
    public static final List<NavigationInterceptor> interceptors = new ArrayList<>();

    private ProgressBarConfig() {
    }
}
