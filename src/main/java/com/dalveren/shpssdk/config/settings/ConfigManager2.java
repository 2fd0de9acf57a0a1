/*
 * Keeps the SDK's runtime settings and tokens in one lazily created singleton backed by CacheUtils
 * storage. The constructor restores the last update time and two key/value maps from cache, and
 * setUserId and setDeviceId later reparse those maps. Typed getters read the maps through
 * getValueOrDefault, with built-in defaults and range guards. Time checks compare
 * TimeChangeMonitor's clock against stored timestamps and configured windows. Tokens enter through
 * updateToken into currentToken and cachedToken; getToken prefers the current one and otherwise
 * falls back to a fetch through ConfigClient, while the delay getters clamp values read from
 * ConfigClient rather than from the maps.
 */
package com.dalveren.shpssdk.config.settings;

import android.content.Context;
import android.text.TextUtils;

import com.dalveren.shpssdk.ConfigClient;
import com.dalveren.shpssdk.ShpssResponse;
import com.dalveren.shpssdk.risk.CacheUtils;
import com.dalveren.shpssdk.risk.DeviceInfo;
import com.dalveren.shpssdk.risk.LogUtils2;
import com.dalveren.shpssdk.risk.Logger2;
import com.dalveren.shpssdk.risk.RiskTokenManager2;
import com.dalveren.shpssdk.ntp.TimeChangeMonitor;
import com.dalveren.shpssdk.strings.StringDecoder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ConfigManager2 {
    private static final String lastUpdateTimeKey
            = StringDecoder.decode("060606281C1B0501", "uvuwwwwuu");
    private static final String lastFetchTimeKey
            = StringDecoder.decode("060604291E1B050503", "uvwvuwvww");
    private static final String reportTagKey
            = StringDecoder.decode("1E151A12151312", "uvvvvuuvv");
    public static final String primaryFlagKey
            = StringDecoder.decode("1D141911161012130404", "vwuuuvuvv");
    public static final String secondaryFlagKey
            = StringDecoder.decode("1E06151B13151312100704", "uvvwwvuuu");
    public static final String tertiaryFlagKey
            = StringDecoder.decode("1D151A1314131217061F041304120707", "vvvwwuuvv");

    private static final String userIdKey
            = StringDecoder.decode("1E1416111104", "uuuwvwwvu");
    public static final String shortSessionWindowSecondsKey
            = StringDecoder.decode("011C1B1047", "uuvuvvwwv");
    public static final String refreshIntervalSecondsKey
            = StringDecoder.decode("011F181045", "uvuuwvwvv");
    public static final String minFetchIntervalSecondsKey
            = StringDecoder.decode("031C1A1344", "wuwvwvvvv");
    public static final String legacyKeyFour
            = StringDecoder.decode("05035B1B02", "vwvuvuwuw");
    public static final String keyListKey
            = StringDecoder.decode("05025B1D04", "vvvuwuvvu");
    public static final String connectTimeoutMillisKey
            = StringDecoder.decode("06035B011A", "uwvuuvvuu");
    public static final String maxRetriesKey
            = StringDecoder.decode("04035B0514", "wwvwwvuww");
    public static final String requestTimeoutMillisKey
            = StringDecoder.decode("0401580402", "wuuvvuwvu");

    private static final String deviceIdKey
            = StringDecoder.decode("1E140415111005", "uuwvwwvww");

    public static final String pollCountKey
            = StringDecoder.decode("061E", "uwvuwwuww");

    public static final String batchSizeKey
            = StringDecoder.decode("0412", "wwvwwwuvu");
    public static final String maxSizeKey
            = StringDecoder.decode("0403", "wwwuwuwvu");
    public static final String sessionResetKey
            = StringDecoder.decode("050D5A021E1810", "vwwvwuuuw");
    public static final String legacyKeyThree
            = StringDecoder.decode("4445104313411013111342154E4440164543414E464012474717461142411045", "wwvvvwuuw");
    public static final String legacyKeyTwo
            = StringDecoder.decode("44431342444C134146424C4E14444C1245424344134E46101346414043124246", "vuwvvuvvw");
    public static final String legacyKeyOne
            = StringDecoder.decode("4246141112134C42411240421711131645134741454C42404517114445111443", "vvwuwvuuw");
    public static final String featureKey
            = StringDecoder.decode("164E124E4E441311464340444415171740451641434F4145104D141445134012", "wwwvwvuuw");
    public static final String modeKey
            = StringDecoder.decode("47404443424214474313461141401447114C434F46164146464D434F1316424D", "vwwwuvvuu");

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    public static volatile ConfigManager2 instance;

    /**
     * Set by consumeFlag when it reads a non-empty value under the matching key; resetFlags then
     * blanks the stored value for each flag that is set, and the shown code never sets a flag back
     * to false.
     */
    private final AtomicBoolean primaryFlag = new AtomicBoolean(false);
    private final AtomicBoolean secondaryFlag = new AtomicBoolean(false);
    private final AtomicBoolean tertiaryFlag = new AtomicBoolean(false);

    /**
     * Holds the latest token passed to updateToken from any source; cachedToken only receives
     * tokens that did not come from auth, or the value fetched by getOrFetchToken.
     */
    private volatile String currentToken;
    private volatile String cachedToken;

    /**
     * loadMap and getValueOrDefault lock each map on itself, so a read never sees a half-cleared
     * map. The primary map feeds timeouts, retries, windows and the key list; the secondary map
     * feeds poll count, batch size, max size and the mode switches.
     */
    private final HashMap<String, String> primaryConfig = new HashMap<>();

    private final HashMap<String, String> secondaryConfig = new HashMap<>();

    /**
     * Milliseconds on TimeChangeMonitor's clock; zero or less means never updated, and both expiry
     * checks then return false.
     */
    private volatile long lastUpdateTime;

    private ConfigManager2() {

        this.lastUpdateTime = CacheUtils.getLong(StringDecoder.decode("060605281E190403", "uvvwuuvwv"), 0L);

        this.loadMap(this.primaryConfig, CacheUtils.getString(StringDecoder.decode("1D1615111005", "vwvwwvvww"), ""));
        this.loadMap(this.secondaryConfig, CacheUtils.getString(StringDecoder.decode("1D170414111206", "vvwwwuuwu"), ""));

    }

    public static void printStackTrace(Throwable throwable) {
        // Stack traces are deliberately not printed.
    }

    /**
     * The runtime type of defaultValue decides the conversion: a Long, Integer, Float or Double
     * default parses the stored string, and any other type returns it unchanged. A null map or an
     * absent key yields the default. A parse failure also yields the default, because the
     * exception fires before newDefaultValue is reassigned; for example "abc" with default 3
     * returns 3.
     */
    private static <T> T getValueOrDefault(Map<String, String> map, String key, T defaultValue) {

        T newDefaultValue = defaultValue;
        try {
            if (map != null) {
                String value;
                synchronized (map) {
                    value = map.get(key);
                }
                if (value == null) {
                    return defaultValue;
                }

                Object object = value;
                if (defaultValue instanceof Long) {
                    object = Long.valueOf(value);
                } else if (defaultValue instanceof Integer) {
                    object = Integer.valueOf(value);
                } else if (defaultValue instanceof Float) {
                    object = Float.valueOf(value);
                } else if (defaultValue instanceof Double) {
                    object = Double.valueOf(value);
                }
                newDefaultValue = (T) object;
            }
        } catch (Throwable e) {
            printStackTrace(e);
        }
        return newDefaultValue;
    }

    public static long getBackoffMillis() {
        // Clamps to 500..10000 ms: an unset or non-numeric value reads as 0 and becomes 500, and
        // 20000 becomes 10000.
        return Math.max(500L, Math.min(readConfigLong(62), 10000L));
    }

    /**
     * Only a result code of 1 with a non-empty value is parsed. Every other outcome, including a
     * non-numeric value, yields 0, which the callers' lower bounds then raise.
     */
    private static long readConfigLong(int confId) {
        ShpssResponse resp = ConfigClient.createResult(confId);
        if (resp.resultCode == 1 && !TextUtils.isEmpty(resp.value)) {
            try {
                return Long.parseLong(resp.value);
            } catch (Throwable ignore) {
                // Not a number; fall back to 0.
            }
        }
        return 0;
    }

    public static long getShortDelayMillis() {
        // Clamps to 100..60000 ms, so 0 gives 100 and 70000 gives 60000.
        return Math.max(100L, Math.min(readConfigLong(67), 60000L));
    }

    public static long getLongDelayMillis() {
        // Clamps to 60000..1800000 ms, so 0 gives one minute and 2000000 gives 1800000.
        return Math.max(60000L, Math.min(readConfigLong(68), 1800000L));
    }

    public static ConfigManager2 getInstance() {
        if (instance == null) {
            synchronized (ConfigManager2.class) {
                if (instance == null) {
                    instance = new ConfigManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Splits the string into entries on one decoded delimiter, then splits each entry into key and
     * value on a second decoded delimiter. The map is cleared first, so empty input leaves it
     * empty. Entries without exactly two non-empty parts are skipped, and a later duplicate key
     * overwrites an earlier one.
     */
    private synchronized void loadMap(HashMap<String, String> map, String json) {
        synchronized (map) {
            map.clear();
            if (TextUtils.isEmpty(json)) {
                return;
            }
            try {
                final String[] entries = json.split(StringDecoder.decode("50", "vvuvvwwuu"));
                if (entries.length <= 0) {
                    return;
                }
                for (int i = 0; i < entries.length; i++) {
                    try {
                        final String[] kv = entries[i].split(StringDecoder.decode("4A", "wwwvvvuvv"));
                        if (kv.length != 2 || TextUtils.isEmpty(kv[0]) || TextUtils.isEmpty(kv[1])) {
                            continue;
                        }

                        map.put(kv[0], kv[1]);
                    } catch (Throwable e) {
                        printStackTrace(e);
                    }
                }
            } catch (Throwable e) {
                printStackTrace(e);
            }
        }
    }

    public int getConnectTimeoutMillis() {
        final int value = getValueOrDefault(this.primaryConfig, connectTimeoutMillisKey, 10000);
        // Zero or negative values fall back to 10000 ms.
        return value > 0 ? value : 10000;
    }

    public int getBatchSize() {
        return getValueOrDefault(this.secondaryConfig, batchSizeKey, 5);
    }

    public String getToken() {
        final String token = getCurrentToken();
        // A current token longer than 400 characters is passed over in favour of the cached or
        // fetched one.
        return !TextUtils.isEmpty(token) && token.length() <= 400 ? token : getOrFetchToken();
    }

    /**
     * Empty tokens are ignored. A token from auth only replaces currentToken. Any other token also
     * becomes cachedToken and is sent on ConfigClient id 4095; when the app context and first
     * install time are available, it is sent again joined to that install time on id 58, and the
     * result code is logged.
     */
    public synchronized void updateToken(boolean isFromAuth, String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        currentToken = token;
        if (isFromAuth) {
            return;
        }
        cachedToken = token;
        Logger2.record(16, 0, false);
        Logger2.record(16, 1, false);
        ConfigClient.createStringResult(4095, token);
        String msg;
        final Context context = RiskTokenManager2.getInstance().getAppContext();
        // Each branch leaves msg set, so the single logDebug call after the block always has a
        // message.
        if (context != null) {
            final String firstInstallTime = DeviceInfo.getFirstInstallTime(context);
            if (!TextUtils.isEmpty(firstInstallTime)) {
                final ShpssResponse response = ConfigClient.createStringResult(
                        58, token + StringDecoder.decode("53", "uwvwwuuwv") + firstInstallTime);
                msg = StringDecoder.decode("424E48", "wvuvvvuww") + response.resultCode;
            } else {
                msg = StringDecoder.decode("434F4B111306263D373305044F551F1B0602171B1A211C1B10551F05571800191A551A0456121B05010F", "vwvuuvuuv");
            }
        } else {
            msg = StringDecoder.decode("434E48111106263E343304074F57151A1801130E01551E055518001A1A", "vvuuwvuvu");
        }
        LogUtils2.logDebug(msg);
    }

    public boolean isTestMode() {
        // True only when the stored value equals the second decoded constant; an unset key reads
        // as the first decoded constant instead.
        return TextUtils.equals(
                CacheUtils.getString(modeKey, StringDecoder.decode("45", "uwvuwuwvu")),
                StringDecoder.decode("47", "vwuuuwwuw"));
    }

    /**
     * Blanking goes through storeValue, which writes an empty string in place of null.
     */
    public void resetFlags() {
        if (this.primaryFlag.get()) {
            getInstance().storeValue(primaryFlagKey, null);
        }
        if (this.secondaryFlag.get()) {
            getInstance().storeValue(secondaryFlagKey, null);
        }
        if (this.tertiaryFlag.get()) {
            getInstance().storeValue(tertiaryFlagKey, null);
        }
    }

    public boolean isShortSessionExpired() {
        if (lastUpdateTime <= 0) {
            return false;
        }
        // The window is in seconds: with lastUpdateTime 1,000,000 and the 300 s default, expiry
        // begins after 1,300,000 ms.
        long windowSeconds = getValueOrDefault(this.primaryConfig, shortSessionWindowSecondsKey, ConfigConstants.defaultShortWindowSeconds);
        return TimeChangeMonitor.getCurrentTimeMillis() > lastUpdateTime + windowSeconds * 1000;
    }

    public void storeValue(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            // Null is stored as an empty string, which consumeFlag then treats as unset.
            CacheUtils.putString(key, value == null ? "" : value);
        }
    }

    public int getMaxRetries() {
        final int value = getValueOrDefault(this.primaryConfig, maxRetriesKey, ConfigConstants.defaultMaxRetries);
        // Zero is allowed and means no retries; only negative values fall back to 3.
        return value >= 0 ? value : ConfigConstants.defaultMaxRetries;
    }

    public synchronized void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
        CacheUtils.putLong(lastUpdateTimeKey, lastUpdateTime);
    }

    /**
     * Persists the string and also reparses it as the primary map, replacing all current primary
     * entries.
     */
    public synchronized void setUserId(String userId) {
        CacheUtils.putString(userIdKey, userId);
        loadMap(this.primaryConfig, userId);
    }

    public boolean isFetchDue() {
        long lastFetchTime = CacheUtils.getLong(lastFetchTimeKey, 0L);
        if (lastFetchTime <= 0) {
            // When no fetch has been recorded, a fetch is due at once.
            return true;
        }
        final long minFetchIntervalSeconds = getValueOrDefault(this.primaryConfig, minFetchIntervalSecondsKey, ConfigConstants.defaultMinWindowSeconds);
        // With lastFetchTime 1,000,000 and the 5 s default, the next fetch is due after 1,005,000
        // ms.
        return TimeChangeMonitor.getCurrentTimeMillis() > lastFetchTime + minFetchIntervalSeconds * 1000;
    }

    public boolean isFeatureEnabled() {
        return TextUtils.equals(
                CacheUtils.getString(featureKey, StringDecoder.decode("44", "uuvwvvuwv")),
                StringDecoder.decode("46", "wuwwuuuvw"));
    }

    public void setReportTag(String reportTag) {
        // Empty tags are ignored, so this method cannot clear an existing tag.
        if (!TextUtils.isEmpty(reportTag)) {
            CacheUtils.putString(reportTagKey, reportTag);
        }
    }

    public boolean isSessionExpired() {
        if (lastUpdateTime <= 0) {
            return false;
        }
        long currentTime = TimeChangeMonitor.getCurrentTimeMillis();
        // With default settings the window is 7200 s, so expiry comes 7,200,000 ms after the last
        // update.
        return currentTime > lastUpdateTime + getRefreshIntervalMillis();
    }

    public int getPollCount() {
        return getValueOrDefault(this.secondaryConfig, pollCountKey, ConfigConstants.defaultPollCount);
    }

    public String[] getKeyList() {
        // Returns null rather than an empty array when no key list is configured.
        String values = getValueOrDefault(this.primaryConfig, keyListKey, "");
        if (TextUtils.isEmpty(values)) {
            return null;
        } else {
            try {
                return values.split(StringDecoder.decode("5A", "vuwvvvuwv"));
            } catch (Throwable e) {
                printStackTrace(e);
                return null;
            }
        }
    }

    public long getRefreshIntervalMillis() {
        long refreshIntervalSeconds = getValueOrDefault(
                this.primaryConfig,
                refreshIntervalSecondsKey,
                ConfigConstants.defaultRefreshIntervalSeconds);
        return refreshIntervalSeconds * 1000;
    }

    public String getOrFetchToken() {
        // Double-checked on the class lock, so only one thread calls ConfigClient at a time while
        // no token is cached.
        if (TextUtils.isEmpty(cachedToken)) {
            synchronized (ConfigManager2.class) {
                if (TextUtils.isEmpty(cachedToken)) {
                    final ShpssResponse response = ConfigClient.createResult(65498);
                    // Result code 0 is recorded as a failure and leaves cachedToken empty, so the
                    // next call tries again. Any other code takes the returned value, which may
                    // itself be empty.
                    if (response.resultCode == 0) {
                        Logger2.record(16, 2, true);
                    } else {
                        cachedToken = response.value;
                        if (!TextUtils.isEmpty(cachedToken)) {
                            Logger2.record(16, 0, true);
                        }
                    }
                }
            }
        }

        // Callers get an empty string rather than null.
        return cachedToken == null ? "" : cachedToken;
    }

    public String getReportTag() {
        return CacheUtils.getString(reportTagKey, "");
    }

    public int getMaxSize() {
        return getValueOrDefault(this.secondaryConfig, maxSizeKey, ConfigConstants.defaultMaxSize);
    }

    public synchronized void setDeviceId(String deviceId) {
        CacheUtils.putString(deviceIdKey, deviceId);
        loadMap(this.secondaryConfig, deviceId);
    }

    public long getComputedTimeoutMillis() {
        // With the defaults, 10 × 5 × 200 × 2 gives 20000 ms; the result never falls below 10000
        // ms.
        return Math.max(Math.round(getInstance().getPollCount() * getInstance().getBatchSize() * getInstance().getMaxSize() * 2), 10000L);
    }

    public String getDeviceId() {
        return CacheUtils.getString(deviceIdKey, "");
    }

    public boolean isEnabled() {
        // An absent or unparseable switch reads as 1, so the feature stays on unless the config
        // sets another number.
        return 1 == getValueOrDefault(this.primaryConfig, legacyKeyFour, ConfigConstants.defaultEnabled);
    }

    /** Collection mode 2 runs unless the config sets its switch to anything but 1. */
    public boolean isModeTwoEnabled() {
        return 1 == getValueOrDefault(this.secondaryConfig, legacyKeyTwo, ConfigConstants.defaultEnabled);
    }

    /** Collection mode 3 runs unless the config sets its switch to anything but 1. */
    public boolean isModeThreeEnabled() {
        return 1 == getValueOrDefault(this.secondaryConfig, legacyKeyThree, ConfigConstants.defaultEnabled);
    }

    public synchronized void setLastFetchTime(long lastFetchTime) {
        // Zero or negative input stores the current time instead.
        CacheUtils.putLong(lastFetchTimeKey, lastFetchTime <= 0 ? TimeChangeMonitor.getCurrentTimeMillis() : lastFetchTime);
    }

    public int getRequestTimeoutMillis() {
        final int value = getValueOrDefault(this.primaryConfig, requestTimeoutMillisKey, 60000);
        // Zero or negative values fall back to 60000 ms.
        return value > 0 ? value : 60000;
    }

    public void clearSession() {
        // Sends an empty string on id 4095, the id updateToken uses for the token, then removes
        // the stored session reset entry.
        ConfigClient.createStringResult(4095, "");
        CacheUtils.remove(sessionResetKey);
    }

    public String getCurrentToken() {
        return this.currentToken;
    }

    /**
     * Returns the stored value for the key, or an empty string when the key is empty or nothing is
     * stored. A non-empty value under one of the three flag keys also marks that flag, so
     * resetFlags will blank it later; other keys are returned without marking anything.
     */
    public String consumeFlag(String flagKey) {
        if (!TextUtils.isEmpty(flagKey)) {
            final String value = CacheUtils.getString(flagKey, "");
            if (!TextUtils.isEmpty(value)) {
                if (TextUtils.equals(flagKey, secondaryFlagKey)) {
                    secondaryFlag.getAndSet(true);
                } else if (TextUtils.equals(flagKey, primaryFlagKey)) {
                    primaryFlag.getAndSet(true);
                } else if (TextUtils.equals(flagKey, tertiaryFlagKey)) {
                    tertiaryFlag.getAndSet(true);
                }
                return value;
            }
        }
        return "";
    }
}
