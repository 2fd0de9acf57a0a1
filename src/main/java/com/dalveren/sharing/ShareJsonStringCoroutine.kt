/*
 * Parses a JSON string into the handler's data class with Gson, then runs the guarded share on the
 * Default dispatcher.
 */
package com.dalveren.sharing

import android.app.Activity
import com.google.gson.JsonParseException
import com.dalveren.sharing.model.ShareResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ShareHandler<Any>.shareJsonStringCoroutine(shareJsonString: String?, activity: Activity): ShareResult {
    val data = try {
        // Gson returns null for a null string, so shareCoroutine then reports invalid data.
        this.gson.fromJson(shareJsonString, getDataClass())
    } catch (e: JsonParseException) {
        // Malformed JSON returns at once with the exception's message, without checking
        // availability.
        return ShareResult.fromMessage(e.message)
    }
    return withContext(Dispatchers.Default) {
        shareCoroutine(activity, data)
    }
}
