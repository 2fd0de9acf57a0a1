/*
 * Gson adapter that stores okio ByteString values as Base64 JSON strings and maps JSON null to and
 * from a null ByteString.
 */
package com.squareup.wire;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import okio.ByteString;

/**
 * A minimal class that converts ByteStrings to Base64.
 */
public class ByteStringTypeAdapter extends TypeAdapter<ByteString> {

  @Override public ByteString read(JsonReader reader) throws IOException {
    if (reader.peek() == JsonToken.NULL) {
      reader.nextNull();
      return null;
    }
    // okio's decodeBase64 returns null for text that is not valid Base64, so bad input yields null
    // rather than an exception.
    return ByteString.decodeBase64(reader.nextString());
  }

  @Override public void write(JsonWriter writer, ByteString byteString) throws IOException {
    if (byteString == null) {
      writer.nullValue();
      return;
    }
    writer.value(byteString.base64());
  }

  public ByteStringTypeAdapter() {
  }
}
