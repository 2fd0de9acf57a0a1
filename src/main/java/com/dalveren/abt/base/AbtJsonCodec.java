/*
 * Converts objects to JSON text and back, with the target type passed as a Class.
 */
package com.dalveren.abt.base;

import org.jetbrains.annotations.NotNull;

public interface AbtJsonCodec {

    /**
     * serialize object.
     */
    @NotNull
    String toJson(Object object);

    /**
     * deserialize object.
     */
    <T> T fromJson(String json, @NotNull Class<T> classOfT);
}
