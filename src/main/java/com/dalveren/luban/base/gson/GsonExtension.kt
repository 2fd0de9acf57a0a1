package com.dalveren.luban.base.gson

import com.dalveren.luban.base.logger.LLog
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

/**
 * Parses json into clazz with this Gson; malformed json yields null and an error log, as
 * SafeGson.fromJsonSafely does.
 */
fun <T> Gson.fromJsonSafely(clazz: Class<T>, json: String): T? {
  return try {
    fromJson(json, clazz)
  } catch (t: Throwable) {
    LLog.e("GsonExtension", "[safelyMap] error: ${t.message}")
    null
  }
}

/** Gson.fromJsonSafely for the type named at the call. */
inline fun <reified T> Gson.fromJsonSafely(json: String): T? = fromJsonSafely(T::class.java, json)

/** SafeGson.toJsonSafely for obj. */
fun toJsonSafely(obj: Any?): String = SafeGson.toJsonSafely(obj)

/** SafeGson.toJsonSafely for this object. */
@JvmName("toJsonSafelyOf")
fun Any?.toJsonSafely(): String = SafeGson.toJsonSafely(this)
