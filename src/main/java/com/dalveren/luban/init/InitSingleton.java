package com.dalveren.luban.init;

import org.jetbrains.annotations.NotNull;

/**
 * Exposes a single eagerly created, stateless instance through the static INSTANCE field.
 */
public final class InitSingleton {

    @NotNull
    public static final InitSingleton INSTANCE = new InitSingleton();
}
