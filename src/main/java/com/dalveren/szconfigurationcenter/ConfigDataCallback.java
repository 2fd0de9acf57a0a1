/*
 * Handles a configuration payload for ConfigManager2. Non-empty text goes to the manager's parser.
 * If no configure data exists afterwards, the cached file on disk is loaded; otherwise the update
 * time and update interval are saved in the app's private preferences. Then, if a player config is
 * present, its cache size, fragment size and non-blocking-on-cache toggle are stored in the same
 * preferences file. The else branch and the player-config block both dereference
 * ConfigUtils.contextHolder, so it must be set before onData runs.
 */
package com.dalveren.szconfigurationcenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalveren.szconfigurationcenter.network.CommonNetworkCallback;

public final class ConfigDataCallback implements CommonNetworkCallback {

    public final ConfigManager2 manager;
    public final long updateTime;

    public ConfigDataCallback(ConfigManager2 manager, long updateTime) {
        this.manager = manager;
        this.updateTime = updateTime;
    }

    @Override
    public final void onData(String data, boolean fromNetwork) {
        if (!TextUtils.isEmpty(data)) {
            // Parsing is flagged true here, while loadLocalConfig passes false for text read from
            // disk.
            manager.dataParser.onData(data, true);
        }
        // configureData is only assigned by ConfigHandler.dispatchModel for type 11. While it is
        // still null, the cached file is parsed instead and no timestamps are saved.
        if (this.manager.configureData == null) {
            this.manager.loadLocalConfig();
        } else {
            // The preferences file is named after the package with a _preference suffix and is
            // looked up again for each write. Each apply commits asynchronously.
            SharedPreferences sp = ConfigUtils.contextHolder.context.
                getSharedPreferences(
                    ConfigUtils.contextHolder.context.getPackageName() + "_preference",
                    Context.MODE_PRIVATE);
            sp.edit().putLong("sszconfig_update_time", updateTime).apply();

            sp = ConfigUtils.contextHolder.context.getSharedPreferences(
                ConfigUtils.contextHolder.context.getPackageName() + "_preference",
                Context.MODE_PRIVATE);
            // configureData is non-null in this branch, so reading its interval is safe here.
            sp.edit().putLong("update_interval", manager.configureData.getUpdateInterval()).apply();
        }

        // Runs after either branch above, so it sees playSdkModel as left by whatever parsing just
        // happened.
        if (manager.playSdkModel != null && manager.playSdkModel.getPlayerConfig() != null) {
            int cacheSize = manager.playSdkModel.getPlayerConfig().getCacheSize();
            SharedPreferences sp = ConfigUtils.contextHolder.context.
                getSharedPreferences(
                    ConfigUtils.contextHolder.context.getPackageName() + "_preference",
                    Context.MODE_PRIVATE);
            sp.edit().putInt("cacheSize", cacheSize).apply();

            int fragmentSize = manager.playSdkModel.getPlayerConfig().getFragmentSize();
            sp = ConfigUtils.contextHolder.context.
                getSharedPreferences(
                    ConfigUtils.contextHolder.context.getPackageName() + "_preference",
                    Context.MODE_PRIVATE);
            sp.edit().putInt("fragmentSize", fragmentSize).apply();

            int playNonBlockOnCacheToggle = manager.playSdkModel.getPlayerConfig().getPlayNonBlockOnCacheToggle();
            sp = ConfigUtils.contextHolder.context.
                getSharedPreferences(
                    ConfigUtils.contextHolder.context.getPackageName() + "_preference",
                    Context.MODE_PRIVATE);
            sp.edit().putInt("playNonBlockOnCacheToggle", playNonBlockOnCacheToggle).apply();
        }
    }
}
