/*
 * Holds one process-wide copy-on-write listener set, so iterating it never conflicts with
 * concurrent additions or removals.
 */
package com.dalveren.luban.common.utils.screen;

import java.util.concurrent.CopyOnWriteArraySet;

import org.jetbrains.annotations.NotNull;

public final class ScreenListenerRegistry implements ScreenListener {
    @NotNull
    public static final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet<>();
}
