package com.dalveren.sz.szhttp.adapter.wire;

import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converts Wire messages to and from request and response bodies with the given Wire instance.
 * Only Wire message classes are taken; for any other type it returns null, so Retrofit asks the
 * next converter.
 */
public final class WireConverterFactory extends Converter.Factory {

  public static final MediaType mediaType = MediaType.parse("application/x-protobuf");

  public final Wire wire;

  public WireConverterFactory(Wire wire) {
    this.wire = wire;
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(
      Type type, Annotation[] annotations, Retrofit retrofit) {
    if (!(type instanceof Class<?>) || !Message.class.isAssignableFrom((Class<?>) type)) {
      return null;
    }
    @SuppressWarnings("unchecked")
    final Class<? extends Message> messageClass = (Class<? extends Message>) type;
    return new Converter<ResponseBody, Message>() {
      @Override
      public Message convert(ResponseBody value) throws IOException {
        try {
          return wire.parseFrom(value.byteStream(), messageClass);
        } finally {
          value.close();
        }
      }
    };
  }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(
      Type type,
      Annotation[] parameterAnnotations,
      Annotation[] methodAnnotations,
      Retrofit retrofit) {
    if (!(type instanceof Class<?>) || !Message.class.isAssignableFrom((Class<?>) type)) {
      return null;
    }
    return new Converter<Message, RequestBody>() {
      @Override
      public RequestBody convert(Message value) {
        return RequestBody.create(mediaType, value.toByteArray());
      }
    };
  }
}
