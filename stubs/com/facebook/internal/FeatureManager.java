// Stand-in for the Facebook SDK (com.facebook.internal.FeatureManager): with no gatekeeper server
// every feature is off.
package com.facebook.internal;

public final class FeatureManager {
    private FeatureManager() {
    }

    public static void checkFeature(Feature feature, Callback callback) {
        callback.onCompleted(isEnabled(feature));
    }

    public static boolean isEnabled(Feature feature) {
        return false;
    }

    public interface Callback {
        void onCompleted(boolean enabled);
    }

    public enum Feature {
        Core, AppEvents, CodelessEvents, RestrictiveDataFiltering, AAM, PrivacyProtection,
        SuggestedEvents, IntelligentIntegrity, ModelRequest, EventDeactivation, OnDeviceEventProcessing,
        OnDevicePostInstallEventProcessing, IapLogging, Instrument, CrashReport, ErrorReport, AnrReport,
        Monitoring, Login, ChromeCustomTabsPrefetching, IgnoreAppSwitchToLoggedOut, BypassAppSwitch,
        Share
    }
}
