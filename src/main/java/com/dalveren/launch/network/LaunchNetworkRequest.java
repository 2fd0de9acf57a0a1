package com.dalveren.launch.network;

/**
 * The network requests made while the app launches, which launch observers wait on.
 */
public enum LaunchNetworkRequest {
    SHPLaunchNetworkRequestABTesting,
    SHPLaunchNetworkRequestAutoLogin,
    SHPLaunchNetworkRequestCookieRefresh,
    SHPLaunchNetworkRequestFeatureToggle,
    SHPLaunchNetworkRequestRN,
    SHPLaunchNetworkRequestTabRedDot,
    SHPLaunchNetworkRequestUnreadCount
}
