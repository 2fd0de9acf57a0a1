/*
 * Holds the numeric defaults that ConfigManager2 falls back to when a cached config entry is
 * missing or cannot be parsed, plus the encoded host strings that start the host list of each
 * NetworkConfig.
 */
package com.dalveren.shpssdk.config.settings;

import com.dalveren.shpssdk.strings.StringDecoder;

public final class ConfigConstants {
    /**
     * Built-in default values.
     */
    public static final long defaultRefreshIntervalSeconds = 7200L;

    public static final int defaultMaxRetries = 3;

    public static final long defaultMinWindowSeconds = 5L;

    public static final long defaultShortWindowSeconds = 300L;

    public static final int defaultConnectTimeoutMillis = 10000;

    public static final int defaultBatchSize = 5;

    public static final int defaultPollCount = 10;

    public static final int defaultMaxSize = 200;

    /**
     * The enable checks compare against 1, so a missing switch counts as enabled.
     */
    public static final int defaultEnabled = 1;

    public static final int defaultRetryIntervalMillis = 60000;

    /**
     * The host list.
     */
    public static final String[] keyNames = new String[]{
            StringDecoder.decode("011E1B105B141B11051A1E125B161A18", "uwvuuuuuw"),
            StringDecoder.decode("0412590618191B581B030559190511", "wuwvwvwvu"),
            StringDecoder.decode("1F1159051A19195B180205591A0711", "vuwuuvuuv"),
            StringDecoder.decode("16195B0519191A581901075B1A0411", "uwuuvvvvw")};
}
