/*
 * Constructs an object with no state; the given context goes unused.
 */
package com.dalveren.app.location;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public final class LocationInitializer {
    public LocationInitializer(@NotNull Context context) {

    }

}
