package com.dalveren.app.data.store

import com.dalveren.app.util.datastore.IntPref
import com.dalveren.app.util.datastore.LongPref
import com.dalveren.core.datastore.DataStore2

/**
 * The user's state of the in-app "rate the app" prompt, kept in the user's "rating_shopee" store:
 * when the prompt was last shown (unix seconds), the action content that showed it, and its status
 * (0 while it waits for an answer).
 */
class RatingStore(dataStore: DataStore2) {

    @JvmField
    val ratingTime = LongPref(dataStore, "rating_time")

    @JvmField
    val ratingContentId = LongPref(dataStore, "rating_content_id")

    @JvmField
    val ratingStatus = IntPref(dataStore, "rating_status", 0)

    /** The status the prompt had before the current one; -1 while there was none. */
    @JvmField
    val lastRatingStatus = IntPref(dataStore, "last_rating_status", -1)

    fun getRatingStatus(): Int = ratingStatus.getValue()
}
