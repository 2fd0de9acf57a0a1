// Stand-in for the MMC player SDK's settings store (com.mmc.player.config.MMCConfigManager): the SDK
// fills it from its own remote settings, which are not here; a key that nobody set reads false.
package com.mmc.player.config;

import java.util.concurrent.ConcurrentHashMap;

public final class MMCConfigManager {
    private static final ConcurrentHashMap<String, Boolean> BOOLEANS = new ConcurrentHashMap<>();

    private MMCConfigManager() {
    }

    public static void setBooleanForKey(String key, boolean value) {
        BOOLEANS.put(key, value);
    }

    public static boolean getBooleanForKey(String key) {
        Boolean value = BOOLEANS.get(key);
        return value != null && value;
    }
}
