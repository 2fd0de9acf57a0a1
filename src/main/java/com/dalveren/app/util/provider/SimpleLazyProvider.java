/*
 * Adds nothing to LazyProvider and only forwards the initializer to it.
 */
package com.dalveren.app.util.provider;

import org.jetbrains.annotations.NotNull;

public class SimpleLazyProvider<T> extends LazyProvider<T> {
    public SimpleLazyProvider(@NotNull kotlin.jvm.functions.Function1<kotlin.Unit, T> initializer) {
        super(initializer);
    }
}
