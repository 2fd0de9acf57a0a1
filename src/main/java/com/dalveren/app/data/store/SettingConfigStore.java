package com.dalveren.app.data.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.setting.AptLogConfig;
import com.dalveren.app.data.store.setting.DiskUsageManagerConfig;
import com.dalveren.app.data.store.setting.ImageRescaleConfig;
import com.dalveren.app.data.store.setting.RNImageDiskSizeLimitConfig;
import com.dalveren.app.data.store.setting.ReactPreloadTrackingConfig;
import com.dalveren.app.data.store.setting.SettingConfig;
import com.dalveren.arch.network.tracking.TrackingConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dalveren.stag.generated.Stag$Factory;

import java.util.List;
import java.util.Map;

/**
 * The setting config, kept as JSON in its own preferences file and read once into a
 * {@link SettingConfig}; {@link #onFeatureToggleResponse()} drops the parsed copy so the next read
 * sees what was stored since. One instance per process.
 */
public final class SettingConfigStore implements TrackingConfig {
    private static final String PREFS_NAME = "setting_config_store";
    private static final String KEY_CONFIG = "setting_config";
    private static final Gson GSON = new GsonBuilder().registerTypeAdapterFactory(new Stag$Factory()).create();
    private static volatile SettingConfigStore instance;

    private final SharedPreferences preferences;
    private volatile SettingConfig config;

    SettingConfigStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static SettingConfigStore getInstance() {
        SettingConfigStore store = instance;
        if (store == null) {
            synchronized (SettingConfigStore.class) {
                store = instance;
                if (store == null) {
                    store = new SettingConfigStore(ShopeeApplication.getInstance()
                            .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
                    instance = store;
                }
            }
        }
        return store;
    }

    /**
     * New toggles came in: the parsed config is dropped and read again on next use.
     */
    public static void onFeatureToggleResponse() {
        SettingConfigStore store = instance;
        if (store != null) {
            store.config = null;
        }
    }

    /**
     * The JSON form in which a config is stored.
     */
    public static String convertConfig(SettingConfig config) {
        return GSON.toJson(config, SettingConfig.class);
    }

    /**
     * The stored config, or the defaults when none is stored or it can't be read.
     */
    public SettingConfig getConfig() {
        SettingConfig current = config;
        if (current == null) {
            String json = preferences.getString(KEY_CONFIG, null);
            try {
                current = json == null ? null : GSON.fromJson(json, SettingConfig.class);
            } catch (RuntimeException e) {
                current = null;
            }
            if (current == null) {
                current = new SettingConfig();
            }
            config = current;
        }
        return current;
    }

    /**
     * On when the config enables data points and the user falls in its share (user id mod 100).
     */
    public boolean isDataPointOn(long userId) {
        SettingConfig c = getConfig();
        return c.getDataPointEnabled() && Math.abs(userId % 100) < c.getDataPointUserPercentage();
    }

    /**
     * The multiplier applied to coin amounts before they are shown; the config carries no multiplier, so it is 1.
     */
    public CoinMultiplier coinMultiplier() {
        return new CoinMultiplier(1L);
    }

    /**
     * A coin amount multiplier: {@link #value(long)} gives the text of the multiplied amount.
     */
    public static final class CoinMultiplier {
        private final long multiplier;

        public CoinMultiplier(long multiplier) {
            this.multiplier = multiplier;
        }

        public String value(long amount) {
            return String.valueOf(amount * multiplier);
        }
    }

    public long getDataPointPeriod3() {
        return getConfig().getDataPointPeriod();
    }

    public int gaLocalDispatchPeriod() {
        return getConfig().getGaLocalDispatchPeriod();
    }

    public int getMallImageMinWidth() {
        return getConfig().getMallImageMinWidth();
    }

    public int getMallImageMinHeight() {
        return getConfig().getMallImageMinHeight();
    }

    public int imageSearchPhotoLibMinSize() {
        return getConfig().getImageSearchPhotoLibMinSize();
    }

    public int imageSearchPhotoLibRatio() {
        return getConfig().getImageSearchPhotoLibRatio();
    }

    public DiskUsageManagerConfig getDiskUsageManagerConfig() {
        return getConfig().getDiskUsageManagerConfig();
    }

    public ImageRescaleConfig getImageRescaleConfig() {
        return getConfig().getImageRescaleConfig();
    }

    public boolean getAllowGCM() {
        return getConfig().getAllowGCM();
    }

    public List<String> getVideoTrimmingDisablingConfig() {
        return getConfig().getVideoTrimmingDisablingConfig();
    }

    public int getTrackingAppPerfSampleRate() {
        return getConfig().getTrackingAppPerfSampleRate();
    }

    public int getOkhttpConnectionPoolMaxIdle() {
        return getConfig().getOkhttpConnectionPoolMaxIdle();
    }

    public Map<String, String> getNetworkDiagnosisUrls() {
        return getConfig().getNetworkDiagnosisUrls();
    }

    public long getLimitForLRUCacheModule() {
        return getConfig().getLimitForLRUCacheModule();
    }

    public boolean isSkipPhoneValidationEnabled() {
        return getConfig().getSkipPhoneValidation();
    }

    public boolean isSkipPhoneFormattingEnabled() {
        return getConfig().getSkipPhoneFormatting();
    }

    public long getHttpTotalTimeThreshold() {
        return getConfig().getHttpTotalTimeThreshold();
    }

    public String getDigitalSignatureSdkFingerprintHost() {
        return getConfig().getDigitalSignatureSdkFingerprintHost();
    }

    public long getCcmsForceUpdateInterval() {
        return getConfig().getCcmsForceUpdateInterval();
    }

    public RNImageDiskSizeLimitConfig getRnImageDirectorySizeLimitConfig() {
        return getConfig().getRnImageDirectorySizeLimitConfig();
    }

    public long getGlideImageDiskCacheSize() {
        return getConfig().getGlideImageDiskCacheSize();
    }

    public long getRnImageRemovalDuration() {
        return getConfig().getRnImageRemovalDuration();
    }

    public AptLogConfig getAptLogConfig() {
        return getConfig().getAptLogConfig();
    }

    public ReactPreloadTrackingConfig getReactPreloadTrackingConfig() {
        return getConfig().getReactPreloadTrackingConfig();
    }

    @Override
    public int getTcpPingIntervalTimeInSeconds() {
        return getConfig().getTcpPingIntervalTimeInSeconds();
    }

    @Override
    public int getTcpConnectionErrorTrackingSampleRate() {
        return getConfig().getTcpConnectionErrorTrackingSampleRate();
    }

    public int getLoginSignupErrorTrackingSampleRate() {
        return getConfig().getLoginSignupErrorTrackingSampleRate();
    }

    public boolean biEnabled() {
        return getConfig().getBiEnabled();
    }

    public boolean sslEnabled() {
        return getConfig().getSslEnabled();
    }

    public boolean certPinningEnabled() {
        return getConfig().getCertPinningEnabled();
    }

    public int getRequestTimeout() {
        return getConfig().getRequestTimeout();
    }

    public int getTcpTimeout() {
        return getConfig().getTcpTimeout();
    }
}
