/*
 * Immutable pair holding a non-null string and an int.
 */
package com.dalveren.app.domain.interactor;

import org.jetbrains.annotations.NotNull;

public final class StringIntPair {
    @NotNull
    public final String first;
    public final int second;

    public StringIntPair(@NotNull String first, int second) {
        this.first = first;
        this.second = second;
    }
}
