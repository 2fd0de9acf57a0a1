/*
 * Feeds the player from memory: each data source reads the bytes the downloader cached under url,
 * and fails if that entry is absent.
 */
package com.dalveren.addon.audiomanager.impl

import com.google.android.exoplayer2.upstream.DataSource

internal class CachedDataSourceFactory(
    private val provider: AudioManagerProvider,
    private val url: String
) : DataSource.Factory {
    override fun createDataSource(): DataSource =
        com.google.android.exoplayer2.upstream.ByteArrayDataSource(provider.downloader.cache[url]!!)
}
