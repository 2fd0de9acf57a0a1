package com.dalveren.luban.base.gson

import com.google.gson.Gson

/**
 * Serializes with this Gson; a failure yields an empty string, as SafeGson.toJsonSafely does.
 */
fun Gson.toJsonSafely(obj: Any?): String {
  return try {
    toJson(obj)
  } catch (t: Throwable) {
    ""
  }
}

/** SafeGson.toJsonSafely for obj. */
fun toJsonSafely(obj: Any?): String = SafeGson.toJsonSafely(obj)

/** SafeGson.toJsonSafely for this object. */
@JvmName("toJsonSafelyOf")
fun Any?.toJsonSafely(): String = SafeGson.toJsonSafely(this)
