package com.dalveren.luban.api.custom;

import org.jetbrains.annotations.NotNull;

public interface CustomTracer {

    void start();

    void pause();

    /**
     * Attribute keys, values and event names are all declared non-null.
     */
    void setAttribute(@NotNull String key, @NotNull String value);

    void resume();

    void addEvent(@NotNull String event);

    void end();

    /** Opens the span: the start record is reported. */
    void finish();

}
