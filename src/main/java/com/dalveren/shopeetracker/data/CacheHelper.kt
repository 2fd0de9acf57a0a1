package com.dalveren.shopeetracker.data

import android.content.ContentValues
import com.dalveren.shopeetracker.duration.model.DurationModel
import com.dalveren.shopeetracker.utils.GsonUtils

/**
 * Turns a running duration into its cache row and back.
 */
object CacheHelper {

    const val COLUMN_UID = "uid"
    const val COLUMN_DATA = "data"
    const val COLUMN_TIMESTAMP = "timestamp"

    /**
     * The row of a duration: its uid, the model as JSON and the time it was cached.
     */
    @JvmStatic
    fun convert(model: DurationModel): ContentValues {
        return ContentValues().apply {
            put(COLUMN_UID, model.uid)
            put(COLUMN_DATA, GsonUtils.gson.toJson(model))
            put(COLUMN_TIMESTAMP, System.currentTimeMillis())
        }
    }

    /**
     * The duration a cached row holds, or null when it can't be read back.
     */
    @JvmStatic
    fun toDurationModel(json: String): DurationModel? {
        return try {
            GsonUtils.gson.fromJson(json, DurationModel::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
