/*
 * Reads typed config values by namespace and key, with a fallback value; getInt takes its default
 * first, while getFloat takes it last.
 */
package com.ixbevo.dynamic.wrapper;

import org.jetbrains.annotations.NotNull;

public interface ConfigAccessor {
    int getInt(int defaultValue, @NotNull String namespace, @NotNull String key);
    float getFloat(@NotNull String namespace, @NotNull String key, float defaultValue);

    enum ValueType {
        INT("int"),
        FLOAT("float"),
        STRING("string"),
        BOOLEAN("boolean"),
        JSON("json");

        @NotNull
        private final String value;

        /**
         * Each ValueType carries its lowercase type name, e.g. JSON yields "json" from getValue.
         */
        ValueType(String value) {
            this.value = value;
        }

        @NotNull
        public final String getValue() {
            return value;
        }
    }
}
