/*
 * ChatListener whose callbacks do nothing; the shared INSTANCE fills any place that needs a
 * listener but no reaction.
 */
package com.dalveren.chat.sdk;

import org.jetbrains.annotations.NotNull;

public final class NoopListener implements ChatListener {
    @NotNull
    public static final NoopListener INSTANCE = new NoopListener();

    @Override
    public final void onStarted() {
    }

    @Override
    public final void onStopped() {
    }
}
