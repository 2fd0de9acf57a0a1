/*
 * Serializes each protobuf message to its wire bytes and sends them as a request body typed
 * application/x-protobuf; the media type is parsed once and shared by every body.
 */
package com.dalveren.sz.szhttp.adapter.protobuf;

import com.google.protobuf.MessageLite;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public final class ProtoRequestBodyConverter<T extends MessageLite>
    implements Converter<T, okhttp3.RequestBody> {

  public static final MediaType mediaType = MediaType.parse("application/x-protobuf");

  @Override
  public RequestBody convert(T value) throws IOException {
    byte[] bytes = value.toByteArray();
    RequestBody requestBody = RequestBody.create(mediaType, bytes);
    return requestBody;
  }
}
