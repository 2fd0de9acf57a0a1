/*
 * Holds two shared Gson configurations and wrappers that turn parse or serialize failures into
 * null or an empty string instead of exceptions. The wrappers all go through gson, not
 * gsonWithoutNulls.
 */
package com.dalveren.luban.base.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.dalveren.luban.base.logger.LLog
import java.lang.reflect.Modifier

object SafeGson {

  /**
   * Skips transient and static fields; because serializeNulls is never set, null fields are left
   * out of the output.
   */
  val gson: Gson = GsonBuilder()
    .excludeFieldsWithModifiers(Modifier.TRANSIENT, Modifier.STATIC)
    .create()

  /**
   * Uses the same exclusions and likewise omits null fields; it differs from gson only in writing
   * characters such as < and > unescaped.
   */
  val gsonWithoutNulls: Gson = GsonBuilder()
    .disableHtmlEscaping()
    .excludeFieldsWithModifiers(Modifier.TRANSIENT, Modifier.STATIC)
    .create()

  /**
   * Catches every Throwable, logs its message and returns null, so malformed or non-object JSON
   * never throws.
   */
  fun parseJsonObjectSafely(json: String): JsonObject? {
    return try {
      gson.fromJson(json, JsonObject::class.java)
    } catch (t: Throwable) {
      LLog.e("GsonExtension", "[safelyMap] error: ${t.message}")
      null
    }
  }

  /**
   * Handles failures the same way, for any target class.
   */
  fun <T> fromJsonSafely(clazz: Class<T>, json: String): T? {
    return try {
      gson.fromJson(json, clazz)
    } catch (t: Throwable) {
      LLog.e("GsonExtension", "[safelyMap] error: ${t.message}")
      null
    }
  }

  /**
   * A failure returns an empty string and is not logged.
   */
  fun toJsonSafely(obj: Any?): String {
    return try {
      gson.toJson(obj)
    } catch (t: Throwable) {
      ""
    }
  }

  /** toJsonSafely, under the name the RN crash bridge calls. */
  fun toJson(obj: Any?): String = toJsonSafely(obj)
}
