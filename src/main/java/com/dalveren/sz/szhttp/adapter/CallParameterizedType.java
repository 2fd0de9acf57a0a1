/*
 * Describes the generic type HttpCall<X> at runtime for one type argument X. Reflection-based code
 * can then be handed a parameterized HttpCall type built from a plain Type.
 */
package com.dalveren.sz.szhttp.adapter;

import androidx.annotation.NonNull;

import com.dalveren.sz.szhttp.HttpCall;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class CallParameterizedType implements ParameterizedType {

    public final Type type;

    public CallParameterizedType(Type type) {
        this.type = type;
    }

    @Override
    @NonNull
    public final Type[] getActualTypeArguments() {
        return new Type[]{
                type
        };
    }

    @Override
    public final Type getOwnerType() {
        // No owner type is reported, so the type is treated as top-level.
        return null;
    }

    @NonNull
    @Override
    public final Type getRawType() {
        // The raw type is always HttpCall, whatever argument is wrapped.
        return HttpCall.class;
    }
}
