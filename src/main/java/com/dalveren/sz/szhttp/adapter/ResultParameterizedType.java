/*
 * Describes the runtime type Result<X> for one type argument X. A converter can then be asked for
 * the envelope around a payload type known only at runtime.
 */
package com.dalveren.sz.szhttp.adapter;

import androidx.annotation.NonNull;

import com.dalveren.sz.szhttp.dto.Result;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class ResultParameterizedType implements ParameterizedType {

    public final Type type;

    public ResultParameterizedType(Type type) {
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
        // The raw type is always Result, whatever argument is wrapped.
        return Result.class;
    }
}
