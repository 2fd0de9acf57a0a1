/*
 * One-method callback receiving an integer stage with two raw lists, entries and details, both
 * annotated non-null.
 */
package com.ixtefen.reactpush.track;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface TrackCallback {
    void onProgress(int stage, @NotNull ArrayList entries, @NotNull ArrayList details);
}
