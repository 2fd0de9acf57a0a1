/*
 * Provides a Retrofit call adapter for service methods returning HttpCall<X>, choosing the wire
 * format from X. A wire Message subclass is read as itself, a protobuf Message subclass through
 * Model.Result, and any other type as a Result<X> envelope. responseType tells Retrofit which type
 * the converter must produce, and adapt wraps the raw call in the matching HttpCall
 * implementation. Both methods test wire before protobuf, so they make the same choice for a given
 * X.
 */
package com.dalveren.sz.szhttp.adapter;

import androidx.annotation.NonNull;

import com.google.android.play.core.assetpacks.d1;
import com.dalveren.sz.networkmonitor.mng.AppExecutor;
import com.dalveren.sz.szhttp.HttpCall;
import com.dalveren.sz.szhttp.ResponseMarker;
import com.dalveren.sz.szhttp.adapter.protobuf.Model;
import com.dalveren.sz.szhttp.adapter.protobuf.ProtoHttpCall;
import com.dalveren.sz.szhttp.adapter.wire.WireHttpCall;
import com.squareup.wire.Message;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.Call;

public final class ResultCallAdapterFactory extends CallAdapter.Factory {

    public final Executor callbackExecutor;

    public final ResponseMarker.Factory reporter;

    public ResultCallAdapterFactory(@NonNull final AppExecutor executor,
                                    @NonNull final ResponseMarker.Factory reporter) {
        this.callbackExecutor = executor;
        this.reporter = reporter;
    }

    @Override
    public final CallAdapter<?, ?> get(@NonNull final Type returnType,
                                       @NonNull final Annotation[] annotations,
                                       @NonNull final Retrofit retrofit) {
        // Returning null lets Retrofit ask the next registered factory for any other return type.
        if (getRawType(returnType) != HttpCall.class) {
            return null;
        }
        return new ResultCallAdapter<>(returnType, callbackExecutor, reporter);
    }

    public static final class ResultCallAdapter<R, T> implements CallAdapter<R, HttpCall<T>> {

        public final Type responseType;

        public final Executor callbackExecutor;

        public final ResponseMarker.Factory reporter;

        public ResultCallAdapter(Type type,
                                 Executor callbackExecutor,
                                 ResponseMarker.Factory reporter) {
            // A raw HttpCall with no type argument is rejected as soon as the adapter is created.
            if (!(type instanceof ParameterizedType)) {
                throw new IllegalArgumentException(
                        "Call return type must be parameterized as Call<Foo> or Call<? extends Foo>");
            }
            // For HttpCall<? extends Foo> the upper bound Foo is kept, so later checks see a plain
            // class.
            this.responseType = getParameterUpperBound(0, (ParameterizedType) type);
            this.callbackExecutor = callbackExecutor;
            this.reporter = reporter;
        }

        @Override
        public final Type responseType() {
            Type parameterizedType;
            final Type currentType = responseType;
            boolean isWireType = false;
            boolean isProtoType = false;
            // A non-class type fails the cast and counts as neither wire nor proto
            try {
                isWireType = Message.class.isAssignableFrom((Class<?>) currentType);
            } catch (Throwable ignored) {
            }
            // Wire messages are not wrapped, so the converter decodes the body directly into X.
            if (isWireType) {
                return responseType;
            }
            final Type currentType1 = responseType;
            try {
                isProtoType = com.google.protobuf.Message.class.isAssignableFrom((Class<?>) currentType1);
            } catch (Throwable ignored) {
            }
            if (isProtoType) {
                // Protobuf bodies are decoded as Model.Result; adapt also passes X as a class to
                // ProtoHttpCall.
                parameterizedType = Model.Result.class;
            } else {
                final Type typeArg = responseType;
                // HttpCall<User> makes the converter produce Result<User>, whose data field
                // ResultCall later returns.
                parameterizedType = new ResultParameterizedType(typeArg);
            }
            return parameterizedType;
        }

        @Override
        @NonNull
        public final HttpCall<T> adapt(@NonNull final Call<R> call) {
            final Type currentType = responseType;
            boolean isWireType = false;
            boolean isProtoType = false;
            try {
                isWireType = Message.class.isAssignableFrom((Class<?>) currentType);
            } catch (Throwable ignored) {
            }
            if (isWireType) {
                return (HttpCall<T>) new WireHttpCall<>(callbackExecutor, call, new d1());
            }
            final Type currentType1 = responseType;
            try {
                isProtoType = com.google.protobuf.Message.class.isAssignableFrom((Class<?>) currentType1);
            } catch (Throwable ignored) {
            }
            if (isProtoType) {
                // The unchecked cast to Class holds because the protobuf check above only passes
                // for a Class.
                return (HttpCall<T>) new ProtoHttpCall<>(callbackExecutor, (Call) call, (Class<T>) responseType,
                        new d1());
            }
            // Fallback for every other type, matching the Result<X> envelope chosen in
            // responseType.
            return (HttpCall<T>) new ResultCall<T>(callbackExecutor, (Call) call, new d1());
        }
    }
}
