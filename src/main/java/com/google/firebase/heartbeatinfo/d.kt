/*
 * Runs one of two jobs as a Callable, picked by the integer a. With 0, b is treated as f and its
 * stored heartbeats are drained into a gzipped, URL-safe base64 JSON header string. Any other
 * value treats b as a set of IDs and returns how many matching event rows were deleted.
 */
package com.google.firebase.heartbeatinfo

import android.text.TextUtils
import android.util.Base64
import android.util.Base64OutputStream
import com.dalveren.luban.trackerinternal.base.eventHandler.EventDbConfig
import java.io.ByteArrayOutputStream
import java.util.concurrent.Callable
import java.util.zip.GZIPOutputStream
import org.json.JSONArray
import org.json.JSONObject

class d(@JvmField val b: Any, @JvmField val a: Int) : Callable<Any?> {
  override fun call(): Any? {
    return when (a) {
      // Builds the gzipped, base64 heartbeat header and clears the stored heartbeats.
      0 -> {
        val controller = b as f
        // Holding the lock across reading and clearing keeps other code synchronized on the same
        // object from running between those two steps.
        synchronized(controller) {
          val storage = controller.a.get()
          val results = storage.c()
          storage.b()
          val heartbeats = JSONArray()
          for (i in 0 until results.size) {
            val result = results[i] as k
            val entry = JSONObject()
            entry.put("agent", result.b())
            entry.put("dates", JSONArray(result.a()))
            heartbeats.put(entry)
          }
          val header = JSONObject()
          header.put("heartbeats", heartbeats)
          header.put("version", "2")
          val output = ByteArrayOutputStream()
          // The gzip stream closes first and writes its trailer into the base64 stream, which then
          // closes and flushes its last bytes before the output is read.
          Base64OutputStream(output, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING).use { base64 ->
            GZIPOutputStream(base64).use { gzip ->
              gzip.write(header.toString().toByteArray(Charsets.UTF_8))
            }
          }
          output.toString("UTF-8")
        }
      }
      else -> {
        val ids = b as Set<*>
        deleteEventByIds(ids)
      }
    }
  }

  private fun deleteEventByIds(ids: Set<*>): Int {
    var rows = 0
    try {
      // An empty set skips the query, which would otherwise build the clause "ID IN ()".
      if (ids.isNotEmpty()) {
        val db = EventDbConfig.database.value?.writableDatabase
        db?.let {
          rows = it.delete(
            "event",
            "ID IN (" + TextUtils.join(", ", ids) + ")",
            null,
          )
        }
      }
    } catch (e: Exception) {
      // A failed deletion reports 0 rows.
    }
    return rows
  }
}
