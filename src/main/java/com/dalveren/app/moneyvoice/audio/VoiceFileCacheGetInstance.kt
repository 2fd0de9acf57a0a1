/*
 * Lazily builds one SimpleCache in the app cache directory with least-recently-used eviction. It
 * is stored in AudioFilePlayer.PlayerHolder.cache and shared until voiceFileCacheRelease clears
 * it.
 */
package com.dalveren.app.moneyvoice.audio

import android.content.Context
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.dalveren.app.application.ShopeeApplication
import java.io.File

// Double-checked creation of the shared voice file cache; size limit is configured in MB
fun voiceFileCacheGetInstance(context: Context): SimpleCache {
    return AudioFilePlayer.PlayerHolder.cache ?: synchronized(AudioFilePlayer.PlayerHolder.lock) {
        // The check runs again under the lock because another thread may have built the cache
        // while this one waited; the return exits the function directly.
        AudioFilePlayer.PlayerHolder.cache ?: return SimpleCache(
            File(context.cacheDir, "receive_voice_cache"),
            LeastRecentlyUsedCacheEvictor(
                ShopeeApplication.getInstance().component.configStore()
                    .getInt("spp_app_config", "max_receive_money_cache", 64)
                    .toLong() * 1024 * 1024
            ),
            StandaloneDatabaseProvider(context),
        ).also {
            AudioFilePlayer.PlayerHolder.cache = it
        }
    }
}
