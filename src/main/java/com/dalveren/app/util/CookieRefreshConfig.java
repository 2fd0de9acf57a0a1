/*
 * Holds one shared LaunchNetworkRequest constant, which LaunchNetworkCallback passes as the tag
 * when it reports a finished request.
 */
package com.dalveren.app.util;

import com.dalveren.launch.network.LaunchNetworkRequest;

import org.jetbrains.annotations.NotNull;

public final class CookieRefreshConfig {
    @NotNull
    public static final LaunchNetworkRequest tag =
            LaunchNetworkRequest.SHPLaunchNetworkRequestCookieRefresh;
}
