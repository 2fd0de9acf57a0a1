/*
 * Process-wide list of OkHttp EventListener objects. CopyOnWriteArrayList lets threads iterate
 * over it while others add or remove listeners.
 */
package com.dalveren.shopeenetwork.okhttp;

import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.EventListener;

import org.jetbrains.annotations.NotNull;

public final class EventListenerRegistry {

    @NotNull
    public static final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
}
