package com.dalveren.szconfigurationcenter.network.model;

/**
 * Player SDK settings (model type 3). Field names stay in snake_case, as the config sends them.
 */
public class SSZPlaySdkModel {
    private PlayerConfig player_config;

    public final PlayerConfig getPlayerConfig() {
        return player_config;
    }

    /**
     * The player's cache settings, which ConfigDataCallback keeps in the preferences.
     */
    public static class PlayerConfig {
        private int cache_size;

        private int fragment_size;

        private int play_non_block_on_cache_toggle;

        public final int getCacheSize() {
            return cache_size;
        }

        public final int getFragmentSize() {
            return fragment_size;
        }

        public final int getPlayNonBlockOnCacheToggle() {
            return play_non_block_on_cache_toggle;
        }
    }
}
