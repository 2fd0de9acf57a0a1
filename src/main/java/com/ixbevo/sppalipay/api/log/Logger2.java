/*
 * Tagged logging interface. error requires a Throwable, while warn accepts null for it.
 */
package com.ixbevo.sppalipay.api.log;

import org.jetbrains.annotations.NotNull;

public interface Logger2 {
	void debug(@NotNull String str, @NotNull String str2);

	void error(@NotNull String str, @NotNull String str2, @NotNull Throwable th);

	void info(@NotNull String str, @NotNull String str2);

	void warn(@NotNull String str, @NotNull String str2, Throwable th);
}
