/*
 * Stores chat cache entities in SharedPreferences as one map under the sz_chat_bot_data key,
 * looked up by string key.
 */
package com.dalveren.livechat.chatcore.util;

import android.content.SharedPreferences;

import com.dalveren.livechat.chatcommon.storage.MapPreferenceStorage;
import com.dalveren.livechat.chatcore.entity.ChatLocalCacheEntity;

public final class LocalCacheStore {

    public final MapPreferenceStorage<String, ChatLocalCacheEntity> cacheStore;

    public LocalCacheStore(SharedPreferences preferences) {
        cacheStore = new MapPreferenceStorage<>(preferences, "sz_chat_bot_data", ChatLocalCacheEntity.class);
    }

    public ChatLocalCacheEntity getEntity(String sessionKey) {
        // Reads the stored map and returns the entity for the key, or null when the key is absent.
        return cacheStore.get().get(sessionKey);
    }

    public void putEntity(String sessionKey, ChatLocalCacheEntity entity) {
        // A null entity is ignored, so nothing is removed or overwritten.
        if (entity != null) {
            cacheStore.put(sessionKey, entity);
            entity.toString();
        }
    }
}
