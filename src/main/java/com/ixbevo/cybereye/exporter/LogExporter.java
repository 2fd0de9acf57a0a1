/*
 * Base class whose subclasses take a list of logs to export.
 */
package com.ixbevo.cybereye.exporter;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public abstract class LogExporter {
	public abstract void export(@NotNull ArrayList logs);
}
