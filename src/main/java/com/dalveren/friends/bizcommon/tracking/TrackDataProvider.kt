package com.dalveren.friends.bizcommon.tracking

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.sdk.util.GsonHolder
import java.io.InputStreamReader

/**
 * The tracking events of a module, read once from a JSON asset (an object of event keys, each
 * with its page and target): the key of each upload picks its event.
 */
class TrackDataProvider(context: Context, fileName: String) {

    private val entities: Map<String, UploadEventEntity> = try {
        InputStreamReader(context.assets.open(fileName), Charsets.UTF_8).use { reader ->
            GsonHolder.gson.fromJson<Map<String, UploadEventEntity>>(
                reader,
                object : TypeToken<Map<String, UploadEventEntity>>() {}.type
            ) ?: emptyMap()
        }
    } catch (t: Throwable) {
        // A missing or unreadable asset leaves no event known.
        Logger.e(t, "TrackDataProvider failed to read $fileName")
        emptyMap()
    }

    /**
     * Throws when the asset names no event for the key.
     */
    fun getUpLoadEventEntity(key: String): UploadEventEntity {
        return entities[key] ?: throw IllegalArgumentException("No tracking event for key $key")
    }
}
