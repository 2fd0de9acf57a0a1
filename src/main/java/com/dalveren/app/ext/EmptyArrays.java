/*
 * Offers one shared zero-length int array to use instead of allocating new empty ones.
 */
package com.dalveren.app.ext;

import org.jetbrains.annotations.NotNull;

public final class EmptyArrays {
    /**
     * An empty integer array.
     */
    @NotNull public static final int EMPTY_INT_ARRAY[] =
            new int[0];
}
