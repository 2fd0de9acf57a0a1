/*
 * Gson adapter that stores okio ByteString values as base64 JSON strings: read decodes the next
 * string and write encodes the value.
 */
package com.dalveren.chat.sdk.domain.network

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import okio.ByteString
import okio.ByteString.Companion.decodeBase64

@Suppress("ktlint:standard:no-consecutive-comments")
class ByteStringAdapter : TypeAdapter<ByteString>() {
    override fun read(reader: JsonReader?): ByteString {
        // A null reader, or a string that decodeBase64 rejects with null, yields ByteString.EMPTY.
        return reader?.nextString()?.let {
            // ByteString.decodeBase64: 1. Decode base64 to ByteString
            // ByteString.base64: 2. Encode ByteString into base64
            it.decodeBase64()
        } ?: ByteString.EMPTY
    }

    override fun write(writer: JsonWriter?, value: ByteString?) {
        // A null value is written as an empty JSON string; a null writer writes nothing.
        writer?.value(value?.base64() ?: "")
    }
}
