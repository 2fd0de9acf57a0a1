/*
 * Parses a response body stream into a protobuf message of type T with the supplied parser,
 * passing the extension registry only when one is given.
 */
package com.dalveren.sz.szhttp.adapter.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class ProtoResponseBodyConverter<T extends MessageLite>
    implements Converter<ResponseBody, T> {

  public final Parser<T> parser;
  public final ExtensionRegistryLite extensionRegistry;

  public ProtoResponseBodyConverter(Parser<T> parser, ExtensionRegistryLite extensionRegistry) {
    this.parser = parser;
    this.extensionRegistry = extensionRegistry;
  }

  @Override
  public T convert(ResponseBody value) throws IOException {
    try {
      T result =
          extensionRegistry == null
              ? parser.parseFrom(value.byteStream())
              : parser.parseFrom(value.byteStream(), extensionRegistry);
      return result;
    } catch (InvalidProtocolBufferException e) {
      throw new RuntimeException(e);
    } finally {
      value.close();
    }
  }
}
