/*
 * Contract for the application details that SdkUtils and UrlUtils read from the registry.
 */
package com.dalveren.sz.mmsregistry.modules;

import androidx.annotation.NonNull;

public interface ApplicationModule2 {
    String getRegionDomain();

    @NonNull
    String getAppRegion();

    @NonNull
    String getAppVersion();

    @NonNull
    String getDeviceId();

    @NonNull
    AppEnvironment getAppEnvironment();

    /**
     * Each constant carries a lowercase name. UrlUtils prefixes the API host with the test,
     * staging or uat name, while live and unknown add nothing.
     */
    public enum AppEnvironment {
        ENV_UNKNOWN("unknown"),
        ENV_TEST("test"),
        ENV_STAGING("staging"),
        ENV_UAT("uat"),
        ENV_LIVE("live");

        private final String value;

        AppEnvironment(String envName) {
            this.value = envName;
        }

        public String getValue() {
            return this.value;
        }
    }
}
