/*
 * Logging contract with debug, info, warning and error levels, where warnings and errors also take
 * a throwable.
 */
package com.ixbevo.cybereye.log;

import org.jetbrains.annotations.NotNull;

public interface Logger2 {

	void d(@NotNull String msg, @NotNull String tag);

	void i(@NotNull String msg, @NotNull String tag);

	void w(@NotNull String msg, @NotNull String tag, Throwable e);

	void e(@NotNull String msg, @NotNull String tag, Throwable e);

}
