/*
 * Holds a value initializer for a provider whose value is cached in a volatile field, and
 * registers every constructed provider in one shared static list.
 */
package com.dalveren.app.util.provider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public class LazyProvider<T> {
    @NotNull
    public static final ArrayList<WeakReference<LazyProvider>> instances = new ArrayList<>();
    public volatile T cachedValue;

    @NotNull
    public final Function1<Unit, T> initializer;

    @NotNull
    public final ArrayList listeners;

    public LazyProvider(@NotNull Function1<Unit, T> initializer) {
        this.initializer = initializer;
        listeners = new ArrayList<>();
        instances.add(new WeakReference<>(this));
    }
}
