/*
 * Holds one shared DefaultLogger, created when the class is first initialized.
 */
package com.dalveren.app.react;

import com.dalveren.addon.logger.impl.DefaultLogger;

import org.jetbrains.annotations.NotNull;

public final class ReactLoggerHolder {
    @NotNull
    public static final DefaultLogger LOGGER = new DefaultLogger();
}
