package com.dalveren.luban.api.storage

import com.bumptech.glide.load.Key

/**
 * Told of the entries of Glide's memory cache: added, removed, and read again (touched).
 */
interface GlideMemoryCacheListener {

    fun onEntryAdded(key: Key)

    fun onEntryRemoved(key: Key)

    fun onEntryTouched(key: Key)
}
