/*
 * Immutable pair of two non-null strings.
 */
package com.dalveren.app.domain.interactor;

import org.jetbrains.annotations.NotNull;

public final class StringPair {
    @NotNull
    public final String first;
    @NotNull
    public final String second;

    public StringPair(@NotNull String str, @NotNull String str2) {
        this.first = str;
        this.second = str2;
    }
}
