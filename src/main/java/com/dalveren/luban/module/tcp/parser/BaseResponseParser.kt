/*
 * Reduces a JSON response body to one integer code. Each parser builds its own Gson instance
 * lazily, once, and registers a single adapter for ResponseBody. That adapter reads the first
 * field whose name matches any configured key, ignoring case, and discards everything else.
 */
package com.dalveren.luban.module.tcp.parser

import com.google.gson.TypeAdapter
import com.google.gson.GsonBuilder
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.dalveren.luban.common.utils.lazy.synchronizedLazy

@PublishedApi
internal open class BaseResponseParser(private val codeKey: List<String>) {

  private val gson by synchronizedLazy {
    GsonBuilder()
        .apply {
          registerTypeAdapter(
              ResponseBody::class.java, CodeTypeAdapter(codeKey)
          )
        }.create()
  }

  @PublishedApi
  internal data class ResponseBody(val code: Int? = null)

  class CodeTypeAdapter(private val codeKey: List<String>) :
      TypeAdapter<ResponseBody>() {
    override fun write(
        out: JsonWriter,
        value: ResponseBody?,
    ) {
    }

    /**
     * The whole object is consumed, so the reader ends after its closing brace. Field order
     * decides the result: with keys code and errcode, {"errcode":5,"code":3} yields 5. With no
     * matching key, code stays null.
     */
    override fun read(input: JsonReader): ResponseBody {
      var code: Int? = null
      input.beginObject()

      while (input.hasNext()) {
        val key = input.nextName()
        // Only the first value under a matching code key is read; every other value is skipped.
        if (code == null && codeKey.any { it.equals(key, ignoreCase = true) }) {
          // nextInt also accepts a numeric string such as "7"; a non-numeric value throws instead
          // of being skipped.
          code = input.nextInt()
        } else {
          input.skipValue()
        }
      }
      input.endObject()

      return ResponseBody(code)
    }
  }
}
