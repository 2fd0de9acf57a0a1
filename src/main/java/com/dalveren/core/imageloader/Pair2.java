/*
 * Immutable holder of two untyped values; the nested PairBuilder fills its public fields one by
 * one, and build copies them into a new Pair2.
 */
package com.dalveren.core.imageloader;

import org.jetbrains.annotations.NotNull;

public final class Pair2 {
    public final Object first;
    public final Object second;

    public Pair2(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public static final class PairBuilder {
        public Object first;
        public Object second;

        @NotNull
        public final Pair2 build() {
            return new Pair2(this.first, this.second);
        }
    }
}
