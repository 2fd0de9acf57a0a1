/*
 * Holds one shared constant, EMPTY, set to c0.a_5 and annotated not null.
 */
package com.dalveren.app.ui.proxy;

import kotlin.collections.c0;

import org.jetbrains.annotations.NotNull;

public final class ProxyConstants {
    @NotNull
    public static final c0 EMPTY = c0.a_5;
}
