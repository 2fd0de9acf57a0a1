package com.dalveren.sz.szhttp.adapter.protobuf;

import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converts protobuf messages to and from request and response bodies. Only plain message classes
 * are taken; for any other type it returns null, so Retrofit asks the next converter. A response
 * class is read with the parser its static parser() method gives.
 */
public final class ProtobufConverterFactory extends Converter.Factory {

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(
      Type type, Annotation[] annotations, Retrofit retrofit) {
    if (!(type instanceof Class<?>)) {
      return null;
    }
    Class<?> c = (Class<?>) type;
    if (!MessageLite.class.isAssignableFrom(c)) {
      return null;
    }
    Parser<MessageLite> parser;
    try {
      Method method = c.getDeclaredMethod("parser");
      @SuppressWarnings("unchecked")
      Parser<MessageLite> p = (Parser<MessageLite>) method.invoke(null);
      parser = p;
    } catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException(
          "Found a protobuf message but " + c.getName() + " had no parser() method.", e);
    }
    return new ProtoResponseBodyConverter<>(parser, null);
  }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(
      Type type,
      Annotation[] parameterAnnotations,
      Annotation[] methodAnnotations,
      Retrofit retrofit) {
    if (!(type instanceof Class<?>)) {
      return null;
    }
    if (!MessageLite.class.isAssignableFrom((Class<?>) type)) {
      return null;
    }
    return new ProtoRequestBodyConverter<>();
  }
}
