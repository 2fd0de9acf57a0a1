/*
 * Contract for types that give a non-null string form of themselves for logging.
 */
package com.dalveren.fzlogger;

import org.jetbrains.annotations.NotNull;

public interface LogValue {

    @NotNull
    String value();
}
